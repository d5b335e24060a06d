/*
 * Rewrites each 3-byte pixel with its first and third bytes exchanged, one row at a time. The
 * width parameter counts rows, and srcStride counts pixels per row.
 */
package image.pixel.convert;

/**
 * Swaps the first and third byte of each 3-byte pixel.
 */
class SwapRgbChannels extends PixelConverter {

    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        int srcOffset = offset;
        int destOffset = scan0;

        for (int row = 0; row < width; row++) {
            int srcPos = srcOffset;
            int destPos = destOffset;

            for (int col = 0; col < srcStride; col++) {
                byte r = src[srcPos++];
                byte g = src[srcPos++];
                byte b = src[srcPos++];

                dest[destPos++] = b;
                dest[destPos++] = g;
                dest[destPos++] = r;
            }

            // The row starts move by lineSize and dstStride, so bytes between the end of one row's
            // pixels and the next row are neither read nor written.
            srcOffset += this.lineSize;
            destOffset += dstStride;
        }
    }
}
