package image.pixel.convert;

class RgbToGrayAlphaConverter extends PixelConverter {
   @Override
   protected final void convertPixels(byte[] sourcePixels, int sourceOffset, int sourceByteX, int converterWidth, int converterHeight, byte[] destinationPixels, int destOffset, int destLineSize) {
      // Source rows are lineSize apart from sourceOffset, destination rows destLineSize apart from
      // destOffset; only converterWidth pixels of converterHeight rows are read, 3 source bytes to
      // 2 destination bytes; -1 is 0xFF.
      for(int y = 0; y < converterHeight; y++) {
         int sourceIndex = sourceOffset + y * lineSize;
         int destIndex = destOffset + y * destLineSize;

         // takes the first byte of every 3-byte source pixel and pairs it with an opaque alpha
         for(int x = 0; x < converterWidth; x++) {
            destinationPixels[destIndex] = sourcePixels[sourceIndex];
            destinationPixels[destIndex + 1] = -1;
            sourceIndex += 3;
            destIndex += 2;
         }
      }

   }
}
