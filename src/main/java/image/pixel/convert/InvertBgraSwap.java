package image.pixel.convert;

/**
 * Inverts the first four bytes of each source pixel, blends them through
 * ColorPacking.Rgb.blendOverWhite, and writes the three results in reverse order plus a fourth
 * byte.
 */
class InvertBgraSwap extends PixelConverter {
    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
        // A five-channel source has an extra byte per pixel after the four inverted ones.
        boolean trimFactor = (this.srcModel.getChannelCount() == 5);

        int[] rgb = new int[3];
        int[] acRgb = new int[4];

        for (int row = 0; row < height; row++) {
            int offset = srcX + lineSize * row;
            int destOffset = row * destY + destX;

            for (int col = 0; col < width; col++) {
                acRgb[0] = 255 - (src[offset++] & 0xff);
                acRgb[1] = 255 - (src[offset++] & 0xff);
                acRgb[2] = 255 - (src[offset++] & 0xff);
                acRgb[3] = 255 - (src[offset++] & 0xff);
                ColorPacking.Rgb.blendOverWhite(acRgb, rgb);

                dest[destOffset++] = (byte)rgb[2];
                dest[destOffset++] = (byte)rgb[1];
                dest[destOffset++] = (byte)rgb[0];
                // That fifth byte is copied as the fourth output byte; otherwise the byte is -1,
                // which is 0xFF.
                byte color = (trimFactor) ? src[offset++] : -1;
                dest[destOffset++] = color;
            }
        }
    }
}
