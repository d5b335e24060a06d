/*
 * Copies the first three bytes of each four-byte source pixel into a three-byte output pixel and
 * drops the fourth.
 */
package image.pixel.convert;

class CopyRgb extends PixelConverter {
    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
        for (int row = 0; row < height; row++) {
            int offset = row * lineSize + srcX;
            // destY is the destination row stride.
            int destOffset = row * destY + destX;

            for (int col = 0; col < width; col++) {
                byte r = src[offset++];
                byte g = src[offset++];
                byte b = src[offset++];
                // Skips the fourth source byte, so the output is packed at three bytes per pixel.
                offset++;
                dest[destOffset++] = r;
                dest[destOffset++] = g;
                dest[destOffset++] = b;
            }
        }
    }
}
