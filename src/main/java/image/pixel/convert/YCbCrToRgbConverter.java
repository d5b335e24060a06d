/*
 * Converts four-byte pixels to four-byte output. The first three bytes go through a YCbCr-to-RGB
 * formula, and the results are inverted (255 minus the value), clamped to 0..255 and truncated.
 * The fourth byte is copied through unchanged.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.array.MathOps;

public class YCbCrToRgbConverter extends PixelConverter {
   @Override
   protected final void convertPixels(byte[] sourcePixels, int sourceOffset, int sourceByteX, int converterWidth, int converterHeight, byte[] destinationPixels, int destOffset, int destLineSize) {
      for(int y = 0; y < converterHeight; ++y) {
         int xSourceOffset = sourceOffset + lineSize * y;
         int xDestOffset = y * destLineSize + destOffset;

         for(int x = 0; x < converterWidth; ++x) {
            int bytValue0 = sourcePixels[xSourceOffset] & 255;
            int bytValue1 = sourcePixels[xSourceOffset + 1] & 255;
            int bytValue2 = sourcePixels[xSourceOffset + 2] & 255;
            byte alpha = sourcePixels[xSourceOffset + 3];
            xSourceOffset += 4;
            // The constants carry a 128 centre for the chroma bytes: 179.456 = 1.402 × 128 and
            // 135.45984 = (0.34414 + 0.71414) × 128.
            double r = (double)bytValue0 + (double)bytValue2 * 1.402 - 179.456;
            double g = (double)bytValue0 - (double)bytValue1 * 0.34414 - (double)bytValue2 * 0.71414 + 135.45984;
            double b = (double)bytValue0 + (double)bytValue1 * 1.7718 - 226.816;
            r = 255.0 - r;
            g = 255.0 - g;
            b = 255.0 - b;
            double minVal = 0.0;
            double maxVal = 255.0;
            r = MathOps.maxDouble(minVal, MathOps.minDouble(maxVal, r));
            g = MathOps.maxDouble(minVal, MathOps.minDouble(maxVal, g));
            b = MathOps.maxDouble(minVal, MathOps.minDouble(maxVal, b));
            // The cast truncates. Example: 128, 128, 128 gives r 128, g 128 and b about 127.97,
            // which invert to 127, 127 and about 127.03, all written as 127.
            byte val0 = (byte)((int)r);
            byte val1 = (byte)((int)g);
            byte val2 = (byte)((int)b);
            destinationPixels[xDestOffset++] = val0;
            destinationPixels[xDestOffset++] = val1;
            destinationPixels[xDestOffset++] = val2;
            destinationPixels[xDestOffset++] = alpha;
         }
      }

   }
}
