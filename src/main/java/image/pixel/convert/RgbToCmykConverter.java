/*
 * Converts three-byte RGB pixels into four-byte CMYK. Each channel is inverted to a 0..1 ink
 * value, K is the smallest of the three, and C, M and Y are rescaled by 1 − K. Every value is
 * clamped to 0..255 and written through ValueConverter.doubleToSignedByte.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;

public class RgbToCmykConverter extends PixelConverter {
   @Override
   protected final void convertPixels(byte[] sourcePixels, int sourceOffset, int sourceByteX, int converterWidth, int converterHeight, byte[] destinationPixels, int destOffset, int destLineSize) {
      // Runs once per call, before any pixel is read.
      this.srcModel.validate();

      for(int y = 0; y < converterHeight; ++y) {
         int sourceIndex = sourceOffset + y * lineSize;
         int destIndex = destOffset + y * destLineSize;

         for(int x = 0; x < converterWidth; ++x) {
            double cyan = 1.0 - (double)(sourcePixels[sourceIndex++] & 255) / 255.0;
            double magenta = 1.0 - (double)(sourcePixels[sourceIndex++] & 255) / 255.0;
            double yellow = 1.0 - (double)(sourcePixels[sourceIndex++] & 255) / 255.0;
            double black = MathOps.minDouble(MathOps.minDouble(MathOps.minDouble(1.0, cyan), magenta), yellow);
            double cyanOut;
            double magentaOut;
            double yellowOut;
            // Byte inputs move in steps of 1/255, so only an all-zero pixel brings black within
            // 0.001 of 1; setting C, M and Y to 0 there avoids dividing by zero.
            if (MathOps.absDouble(black - 1.0) < 0.001) {
               cyanOut = 0.0;
               magentaOut = 0.0;
               yellowOut = 0.0;
            } else {
               double scale = 1.0 - black;
               cyanOut = (cyan - black) / scale;
               magentaOut = (magenta - black) / scale;
               yellowOut = (yellow - black) / scale;
            }

            // Example: RGB 255, 128, 0 gives cyan 0, magenta 0.498, yellow 1 and black 0, so the
            // values 0, 127, 255 and 0 are passed on.
            destinationPixels[destIndex++] = ValueConverter.doubleToSignedByte(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, cyanOut * 255.0)));
            destinationPixels[destIndex++] = ValueConverter.doubleToSignedByte(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, magentaOut * 255.0)));
            destinationPixels[destIndex++] = ValueConverter.doubleToSignedByte(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, yellowOut * 255.0)));
            destinationPixels[destIndex++] = ValueConverter.doubleToSignedByte(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, black * 255.0)));
         }
      }

   }
}
