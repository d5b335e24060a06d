/*
 * Converts four-byte pixels to three bytes each, using the same inverted YCbCr formula as the
 * four-byte RGB path. Each colour is scaled by the fourth byte over 255, and destination rows are
 * destLineSize apart from destOffset.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.convert.ValueConverter;

public class YCbCrToRgbaConverter extends PixelConverter {
   @Override
   protected final void convertPixels(byte[] sourcePixels, int sourceOffset, int sourceByteX, int converterWidth, int converterHeight, byte[] destinationPixels, int destOffset, int destLineSize) {
      int y = 0;

      // Source rows are lineSize apart; y is advanced at the bottom of the loop together with
      // destOffset.
      for(int ySourceOffset = sourceOffset; y < converterHeight; ySourceOffset += lineSize) {
         int xSourceOffset = ySourceOffset;
         int xDestOffset = destOffset;

         for(int x = 0; x < converterWidth; x++) {
            byte bytValue0 = sourcePixels[xSourceOffset];
            byte bytValue1 = sourcePixels[xSourceOffset + 1];
            byte bytValue2 = sourcePixels[xSourceOffset + 2];
            byte bytValue3 = sourcePixels[xSourceOffset + 3];
            xSourceOffset += 4;
            double r = (double)(bytValue0 & 255) + (double)(bytValue2 & 255) * 1.402 - 179.456;
            double g = (double)(bytValue0 & 255) - (double)(bytValue1 & 255) * 0.34414 - (double)(bytValue2 & 255) * 0.71414 + 135.45984;
            double b = (double)(bytValue0 & 255) + (double)(bytValue1 & 255) * 1.7718 - 226.816;
            double a = (double)(bytValue3 & 255) / 255.0;
            r = 255.0 - r;
            g = 255.0 - g;
            b = 255.0 - b;
            double minVal = 0.0;
            double maxVal = 255.0;
            r = r < minVal ? minVal : (r > maxVal ? maxVal : r);
            g = g < minVal ? minVal : (g > maxVal ? maxVal : g);
            b = b < minVal ? minVal : (b > maxVal ? maxVal : b);
            // the fourth channel is applied to the color, only three bytes are written
            destinationPixels[xDestOffset++] = ValueConverter.doubleToSignedByte(r * a + 0.5);
            destinationPixels[xDestOffset++] = ValueConverter.doubleToSignedByte(g * a + 0.5);
            destinationPixels[xDestOffset++] = ValueConverter.doubleToSignedByte(b * a + 0.5);
         }

         y++;
         destOffset += destLineSize;
      }

   }
}
