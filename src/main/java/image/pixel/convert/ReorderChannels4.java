package image.pixel.convert;

/**
 * Rewrites each four-byte pixel with its first and third bytes swapped, keeping the second and
 * fourth bytes in place.
 */
class ReorderChannels4 extends PixelConverter {
    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
        for (int row = 0; row < height; row++) {
            int offset = row * lineSize + srcX;
            int destOffset = row * destY + destX;

            for (int col = 0; col < width; col++) {
                byte b0 = src[offset++];
                byte b1 = src[offset++];
                byte b2 = src[offset++];
                byte b3 = src[offset++];
                // The output order is b2, b1, b0, b3.
                dest[destOffset++] = b2;
                dest[destOffset++] = b1;
                dest[destOffset++] = b0;
                dest[destOffset++] = b3;
            }
        }
    }
}
