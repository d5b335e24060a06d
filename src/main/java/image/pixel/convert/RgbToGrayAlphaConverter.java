package image.pixel.convert;

class RgbToGrayAlphaConverter extends PixelConverter {
   @Override
   protected final void convertPixels(byte[] sourcePixels, int sourceOffset, int sourceByteX, int converterWidth, int converterHeight, byte[] destinationPixels, int destOffset, int destLineSize) {
      // Offsets, width, height and line sizes are ignored. The whole source array is read from
      // index 0, and the destination needs 2 bytes per started 3-byte source pixel; -1 is 0xFF.
      int destIndex = 0;

      // takes the first byte of every 3-byte source pixel and pairs it with an opaque alpha
      for(int sourceIndex = 0; sourceIndex < sourcePixels.length; sourceIndex += 3) {
         destinationPixels[destIndex] = sourcePixels[sourceIndex];
         destinationPixels[destIndex + 1] = -1;
         destIndex += 2;
      }

   }
}
