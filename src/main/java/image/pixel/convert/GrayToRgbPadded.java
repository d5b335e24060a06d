/*
 * Expands 2-byte source pixels into 3-byte gray pixels by repeating the first byte of each pixel
 * three times and skipping the second. The width parameter counts rows, and srcStride counts
 * pixels per row.
 */
package image.pixel.convert;

/**
 * Expands grayscale pixels to RGB triplets, reading every other source byte.
 */
class GrayToRgbPadded extends PixelConverter {

    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        int destOffset = scan0;

        for (int row = 0; row < width; row++) {
            int srcPos = offset + this.lineSize * row;
            int destPos = destOffset + row * dstStride;

            for (int col = 0; col < srcStride; col++) {
                byte gray = src[srcPos];

                dest[destPos++] = gray;
                dest[destPos++] = gray;
                dest[destPos++] = gray;

                // With this two-byte step, only bytes 0, 2, 4 and so on of each row are read.
                srcPos += 2;
            }
        }
    }
}
