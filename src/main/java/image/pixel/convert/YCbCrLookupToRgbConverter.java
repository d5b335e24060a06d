/*
 * Converts four-byte pixels to three-byte pixels by summing entries from the YCbCrLookupTable
 * tables, so onInit must have filled yCbCrLookup first; the fourth source byte is dropped.
 */
package image.pixel.convert;

class YCbCrLookupToRgbConverter extends YCbCrLookupTable {
   @Override
   protected final void convertPixels(byte[] sourcePixels, int sourceOffset, int sourceByteX, int converterWidth, int converterHeight, byte[] destinationPixels, int destOffset, int destLineSize) {
      for (int y = 0; y < converterHeight; y++) {
         int xSourceOffset = sourceOffset + lineSize * y;
         int xDestOffset = y * destLineSize + destOffset;

         for (int x = 0; x < converterWidth; x++) {
            int Y = sourcePixels[xSourceOffset] & 255;
            int Cb = sourcePixels[xSourceOffset + 1] & 255;
            int Cr = sourcePixels[xSourceOffset + 2] & 255;
            // Addition binds tighter than >>, so the sum is shifted before the cast. The weights
            // 19595, 38470 and 7471 add to 65536, so three equal inputs v give v. In the next two
            // sums the weights cancel to 0, which leaves 128.
            destinationPixels[xDestOffset] = (byte)(this.yCbCrLookup[Y] + this.yCbCrLookup[Cb + 256] + this.yCbCrLookup[Cr + 512] >> 16);
            // Section 1280 holds the 0.5 weight with its offset and serves again as the first term
            // of the third sum.
            destinationPixels[xDestOffset + 1] = (byte)(this.yCbCrLookup[Y + 768] + this.yCbCrLookup[Cb + 1024] + this.yCbCrLookup[Cr + 1280] >> 16);
            destinationPixels[xDestOffset + 2] = (byte)(this.yCbCrLookup[Y + 1280] + this.yCbCrLookup[Cb + 1536] + this.yCbCrLookup[Cr + 1792] >> 16);

            // source pixels are 4 bytes wide, the fourth byte is skipped
            xSourceOffset += 4;
            xDestOffset += 3;
         }
      }
   }
}
