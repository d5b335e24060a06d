/*
 * Turns each 2-byte source pixel into a 4-byte pixel made of three copies of its first byte
 * followed by 0xFF. The width parameter counts rows, and srcStride counts pixels per row.
 */
package image.pixel.convert;

/**
 * Expands grayscale data to RGBA with opaque alpha.
 */
class GrayToRgbaOpaque extends PixelConverter {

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
                dest[destPos++] = (byte) 0xFF;

                // For example, the source pair 80, 7 becomes 80, 80, 80, 255, because the second
                // byte is stepped over.
                srcPos += 2;
            }
        }
    }
}
