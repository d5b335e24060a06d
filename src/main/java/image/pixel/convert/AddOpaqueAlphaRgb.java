/*
 * Widens 3-byte pixels to 4-byte pixels, copying the three samples in order and appending 0xFF.
 * The width parameter counts rows, and srcStride counts pixels per row.
 */
package image.pixel.convert;

/**
 * Appends an opaque alpha channel to RGB data.
 */
class AddOpaqueAlphaRgb extends PixelConverter {

    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        for (int row = 0; row < width; row++) {
            // Source rows are lineSize bytes apart and destination rows are dstStride bytes apart,
            // so any padding at the end of a row is skipped rather than copied.
            int srcPos = offset + this.lineSize * row;
            int destPos = scan0 + row * dstStride;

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
