/*
 * Turns inverted four-channel pixels into three-byte RGB, either from four separate planes
 * (interleavePlanes) or from interleaved four-byte pixels (convertPixels). Both paths invert every
 * byte and run three channels through a YCbCr-style formula. That result is inverted again and
 * divided by 255 to give C, M and Y fractions, and the remaining channel becomes K. The CMYK array
 * goes to the inherited convertWithCache, and its RGB result is scaled back to bytes in the order
 * the destination colour type asks for.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.IntRect;

public class InvertedCmykToRgbConverter extends CachedConverter {
   // the bounds are always 0..255, the bound parameters are not used
   private static double clamp255(double value, double minVal, double maxVal) {
      return value < 0.0 ? 0.0 : (value > 255.0 ? 255.0 : value);
   }

   @Override
   protected final void interleavePlanes(IntRect rect, byte[][] sourcePixels, int sourceOffset, int sourceByteX, int converterWidth, int converterHeight, byte[] destinationPixels, int destOffset, int destLineSize, int sourceScanLine) {
      boolean reversed = this.destModel.getColorType() == 1; // colour type 1 is the blue-first (Rgb24Bpp/Rgb32Bpp) layout
      // These arrays are allocated once per call and overwritten for every pixel.
      double[] cmyk = new double[4];
      double[] rgb = new double[3];
      // Only columns rect.x() up to rect.right() are read; all four planes use the same index
      // sourceOffset + x, and sourceOffset steps by sourceScanLine per row.
      int right = rect.right();
      int xo = rect.x();
      int xDestOffset = destOffset;

      for(int yOffset = 0; yOffset < converterHeight; sourceOffset += sourceScanLine) {
         for(int x = xo; x < right; ++x) {
            int xIndex = sourceOffset + x;
            byte bytValue0 = (byte)(255 - (sourcePixels[0][xIndex] & 255));
            byte bytValue1 = (byte)(255 - (sourcePixels[1][xIndex] & 255));
            byte bytValue2 = (byte)(255 - (sourcePixels[2][xIndex] & 255));
            byte bytValue3 = (byte)(255 - (sourcePixels[3][xIndex] & 255));
            double y = (double)(bytValue0 & 255);
            double cb = (double)(bytValue2 & 255);
            double cr = (double)(bytValue1 & 255);
            // The constants fold a 128 centre into the chroma terms, for example 179.456 = 1.402 ×
            // 128. Example: source bytes of 127 invert to 128 in every channel, giving about 127,
            // 127 and 127 before the division by 255.
            cmyk[0] = clamp255(255.0 - (y + 1.402 * cb - 179.456), 0.0, 255.0) / 255.0;
            cmyk[1] = clamp255(255.0 - (y - 0.34414 * cr - cb * 0.71414 + 135.45984), 0.0, 255.0) / 255.0;
            cmyk[2] = clamp255(255.0 - (y + cr * 1.7718 - 226.816), 0.0, 255.0) / 255.0;
            // K is the inverted fourth plane taken as it is, not passed through the formula.
            cmyk[3] = (double)(bytValue3 & 255) / 255.0;
            this.convertWithCache(cmyk, rgb);
            if (reversed) {
               destinationPixels[xDestOffset++] = ValueConverter.doubleToSignedByte(rgb[2] * 255.0);
               destinationPixels[xDestOffset++] = ValueConverter.doubleToSignedByte(rgb[1] * 255.0);
               destinationPixels[xDestOffset++] = ValueConverter.doubleToSignedByte(rgb[0] * 255.0);
            } else {
               destinationPixels[xDestOffset++] = ValueConverter.doubleToSignedByte(rgb[0] * 255.0);
               destinationPixels[xDestOffset++] = ValueConverter.doubleToSignedByte(rgb[1] * 255.0);
               destinationPixels[xDestOffset++] = ValueConverter.doubleToSignedByte(rgb[2] * 255.0);
            }
         }

         ++yOffset;
      }

   }

   @Override
   protected final void convertPixels(byte[] sourcePixels, int sourceOffset, int sourceByteX, int converterWidth, int converterHeight, byte[] destinationPixels, int destOffset, int destLineSize) {
      boolean reversed = this.destModel.getColorType() == 1; // colour type 1 is the blue-first (Rgb24Bpp/Rgb32Bpp) layout
      double[] cmyk = new double[4];
      double[] rgb = new double[3];

      for(int y = 0; y < converterHeight; ++y) {
         int xSourceOffset = sourceOffset;
         int xDestOffset2 = destOffset;

         for(int x = 0; x < converterWidth; ++x) {
            // The interleaved order differs from the planar path: the first byte feeds y2, the
            // second cr, the third cb and the fourth K.
            byte bytValue3 = (byte)(255 - (sourcePixels[xSourceOffset++] & 255));
            byte bytValue0 = (byte)(255 - (sourcePixels[xSourceOffset++] & 255));
            byte bytValue2 = (byte)(255 - (sourcePixels[xSourceOffset++] & 255));
            byte bytValue1 = (byte)(255 - (sourcePixels[xSourceOffset++] & 255));
            double y2 = (double)(bytValue3 & 255);
            double cb = (double)(bytValue2 & 255);
            double cr = (double)(bytValue0 & 255);
            cmyk[0] = clamp255(255.0 - (y2 + 1.402 * cb - 179.456), 0.0, 255.0) / 255.0;
            cmyk[1] = clamp255(255.0 - (y2 - 0.34414 * cr - cb * 0.71414 + 135.45984), 0.0, 255.0) / 255.0;
            cmyk[2] = clamp255(255.0 - (y2 + cr * 1.7718 - 226.816), 0.0, 255.0) / 255.0;
            cmyk[3] = (double)(bytValue1 & 255) / 255.0;
            this.convertWithCache(cmyk, rgb);
            if (reversed) {
               destinationPixels[xDestOffset2++] = ValueConverter.doubleToSignedByte(rgb[2] * 255.0);
               destinationPixels[xDestOffset2++] = ValueConverter.doubleToSignedByte(rgb[1] * 255.0);
               destinationPixels[xDestOffset2++] = ValueConverter.doubleToSignedByte(rgb[0] * 255.0);
            } else {
               destinationPixels[xDestOffset2++] = ValueConverter.doubleToSignedByte(rgb[0] * 255.0);
               destinationPixels[xDestOffset2++] = ValueConverter.doubleToSignedByte(rgb[1] * 255.0);
               destinationPixels[xDestOffset2++] = ValueConverter.doubleToSignedByte(rgb[2] * 255.0);
            }
         }

         // lineSize and destLineSize are the row strides, so each row restarts at its own source
         // and destination offsets.
         sourceOffset += lineSize;
         destOffset += destLineSize;
      }

   }
}
