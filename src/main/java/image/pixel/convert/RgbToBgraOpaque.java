/*
 * Expands each 3-byte pixel to four bytes, writing the samples in reverse order and then 0xFF. The
 * width parameter counts rows, and srcStride counts pixels per row.
 */
package image.pixel.convert;

/**
 * Reorders RGB samples to BGR order and writes an opaque alpha channel.
 */
class RgbToBgraOpaque extends PixelConverter {

    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        for (int row = 0; row < width; row++) {
            int srcPos = offset + this.lineSize * row;
            int destPos = scan0 + row * dstStride;

            for (int col = 0; col < srcStride; col++) {
                byte r = src[srcPos++];
                byte g = src[srcPos++];
                byte b = src[srcPos++];

                // For example, bytes 10, 20, 30 become 30, 20, 10, 255.
                dest[destPos++] = b;
                dest[destPos++] = g;
                dest[destPos++] = r;
                dest[destPos++] = (byte) 0xFF;
            }
        }
    }
}
