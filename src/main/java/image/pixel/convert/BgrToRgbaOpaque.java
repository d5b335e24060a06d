/*
 * Turns each 3-byte pixel into a 4-byte pixel, swapping its first and third samples and appending
 * 0xFF, one row at a time. The width parameter counts rows, and srcStride counts pixels in each
 * row.
 */
package image.pixel.convert;

/**
 * Swaps BGR samples to RGB and writes an opaque alpha channel.
 */
class BgrToRgbaOpaque extends PixelConverter {

    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        for (int row = 0; row < width; row++) {
            int srcPos = offset + this.lineSize * row;
            int destPos = scan0 + row * dstStride;

            for (int col = 0; col < srcStride; col++) {
                byte b = src[srcPos++];
                byte g = src[srcPos++];
                byte r = src[srcPos++];

                // For example, source bytes 10, 20, 30 become 30, 20, 10, 255.
                dest[destPos++] = r;
                dest[destPos++] = g;
                dest[destPos++] = b;
                dest[destPos++] = (byte) 0xFF;
            }
        }
    }
}
