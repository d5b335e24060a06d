/*
 * Converts four-byte source pixels to four-byte CMYK with the same formula as the three-byte RGB
 * path. It reads only the first three bytes of each pixel and writes every channel through
 * ValueConverter.toByteByType with type code 14.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;

public class RgbToCmykHighPrecisionConverter extends PixelConverter {
   @Override
   protected final void convertPixels(byte[] sourcePixels, int sourceOffset, int sourceByteX, int converterWidth, int converterHeight, byte[] destinationPixels, int destOffset, int destLineSize) {
      for(int y = 0; y < converterHeight; ++y) {
         int yDestOffset = destOffset + y * destLineSize;
         int yIndex = sourceOffset + y * lineSize;

         for(int x = 0; x < converterWidth; ++x) {
            byte bytValue0 = sourcePixels[yIndex++];
            byte bytValue1 = sourcePixels[yIndex++];
            byte bytValue2 = sourcePixels[yIndex++];
            // the fourth source byte is skipped
            ++yIndex;
            double cyan = 1.0 - (double)(bytValue0 & 255) / 255.0;
            double magenta = 1.0 - (double)(bytValue1 & 255) / 255.0;
            double yellow = 1.0 - (double)(bytValue2 & 255) / 255.0;
            double black = MathOps.minDouble(MathOps.minDouble(MathOps.minDouble(1.0, cyan), magenta), yellow);
            double cyanOut;
            double magentaOut;
            double yellowOut;
            // An all-zero pixel yields K equal to 1 and skips the division; any other pixel has 1
            // − K of at least 1/255.
            if (MathOps.absDouble(black - 1.0) < 0.001) {
               cyanOut = 0.0;
               magentaOut = 0.0;
               yellowOut = 0.0;
            } else {
               double scale = 1.0 - black;
               // Example: grey 128, 128, 128 gives 0.498 for cyan, magenta and yellow, so K is
               // 0.498, the three colour outputs are 0 and K·255 is about 127.
               cyanOut = (cyan - black) / scale;
               magentaOut = (magenta - black) / scale;
               yellowOut = (yellow - black) / scale;
            }

            // Each value is clamped to 0..255 before conversion.
            destinationPixels[yDestOffset++] = ValueConverter.toByteByType(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, cyanOut * 255.0)), 14);
            destinationPixels[yDestOffset++] = ValueConverter.toByteByType(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, magentaOut * 255.0)), 14);
            destinationPixels[yDestOffset++] = ValueConverter.toByteByType(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, yellowOut * 255.0)), 14);
            destinationPixels[yDestOffset++] = ValueConverter.toByteByType(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, black * 255.0)), 14);
         }
      }

   }
}
