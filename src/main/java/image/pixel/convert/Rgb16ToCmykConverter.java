/*
 * Converts 16-bit pixels, stored low byte first, into four output bytes each. Each pixel is
 * unpacked with ColorPacking.unpackRgb555, and three colour values plus a fourth value are derived
 * from the channels.
 */
package image.pixel.convert;

class Rgb16ToCmykConverter extends PixelConverter {
   @Override
   protected final void convertPixels(
      byte[] sourcePixels, int sourceOffset, int sourceByteX, int converterWidth, int converterHeight, byte[] destinationPixels, int destOffset, int destLineSize
   ) {
      ColorPacking.Rgb converted = new ColorPacking.Rgb();

      for (int y = 0; y < converterHeight; y++) {
         int ySourceOffset = sourceOffset + lineSize * y;
         int xDestOffset = y * destLineSize + destOffset;
         int xSourceOffset = 0;

         for (int x = 0; x < converterWidth; x++) {
            int pixelOffset = ySourceOffset + xSourceOffset;
            int bgr555 = (sourcePixels[pixelOffset + 1] & 255) << 8 | sourcePixels[pixelOffset] & 255;
            ColorPacking.unpackRgb555(bgr555, converted);
            // Pure black is written as four zeros; this branch also keeps scale below from being
            // zero.
            if (converted.blue == 0 && converted.green == 0 && converted.red == 0) {
               destinationPixels[xDestOffset++] = 0;
               destinationPixels[xDestOffset++] = 0;
               destinationPixels[xDestOffset++] = 0;
               destinationPixels[xDestOffset++] = 0;
            } else if (converted.blue == 255 && converted.green == 255 && converted.red == 255) {
               destinationPixels[xDestOffset++] = -1;
               destinationPixels[xDestOffset++] = -1;
               destinationPixels[xDestOffset++] = -1;
               destinationPixels[xDestOffset++] = -1;
            } else {
               double blue = 1.0 - converted.blue / 255.0;
               double dg = 1.0 - converted.green / 255.0;
               double dr = 1.0 - converted.red / 255.0;
               double black = Math.min(Math.min(Math.min(1.0, dr), dg), blue);
               double scale = 1.0 - black;
               // Algebraically (1 − (d − k)/s)·s = 1 − d, so the first three bytes come back to
               // red, green and blue, and the fourth is the largest channel, up to truncation.
               // Example: red 200, green 100 and blue 50 give 200, 100, 50 and 200.
               byte val0 = (byte)((int)Math.max(0.0, Math.min(255.0, (1.0 - (dr - black) / scale) * 255.0 * scale)));
               byte val1 = (byte)((int)Math.max(0.0, Math.min(255.0, (1.0 - (dg - black) / scale) * 255.0 * scale)));
               byte val2 = (byte)((int)Math.max(0.0, Math.min(255.0, (1.0 - (blue - black) / scale) * 255.0 * scale)));
               byte val3 = (byte)((int)Math.max(0.0, Math.min(255.0, scale * 255.0)));
               destinationPixels[xDestOffset++] = val0;
               destinationPixels[xDestOffset++] = val1;
               destinationPixels[xDestOffset++] = val2;
               destinationPixels[xDestOffset++] = val3;
            }

            // Each pixel reads two source bytes and writes four.
            xSourceOffset += 2;
         }
      }
   }
}
