/*
 * Expands each 3-byte pixel to four bytes, keeping the samples in order and appending 0xFF. The
 * width parameter counts rows, and srcStride counts pixels per row.
 */
package image.pixel.convert;

/**
 * Adds an opaque alpha channel to RGB data.
 */
class RgbToRgbaOpaque extends PixelConverter {

    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        int destOffset = scan0;

        for (int row = 0; row < width; row++) {
            // Each row is located from its own index, so any source padding past a row's pixels is
            // skipped.
            int srcPos = offset + this.lineSize * row;
            int destPos = destOffset + row * dstStride;

            for (int col = 0; col < srcStride; col++) {
                byte r = src[srcPos++];
                byte g = src[srcPos++];
                byte b = src[srcPos++];

                dest[destPos++] = r;
                dest[destPos++] = g;
                dest[destPos++] = b;
                dest[destPos++] = (byte) 0xFF;
            }
        }
    }
}
