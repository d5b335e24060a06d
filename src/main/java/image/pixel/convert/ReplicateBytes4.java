package image.pixel.convert;

/**
 * Expands each one-byte source pixel into four identical output bytes.
 */
class ReplicateBytes4 extends PixelConverter {
    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
        for (int row = 0; row < height; row++) {
            int srcOffset = row * lineSize + srcX;
            int destOffset = row * destY + destX;

            for (int col = 0; col < width; col++) {
                // The source is indexed by srcOffset + col, since srcOffset is not advanced inside
                // the loop.
                byte value = src[srcOffset + col];
                dest[destOffset++] = value;
                dest[destOffset++] = value;
                dest[destOffset++] = value;
                dest[destOffset++] = value;
            }
        }
    }
}
