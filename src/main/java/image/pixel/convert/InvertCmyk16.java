package image.pixel.convert;

/**
 * Inverts each four-byte source pixel, blends it through ColorPacking.Rgb.blendOverWhite, and
 * stores the result as a two-byte value produced by ColorPacking.packRgb555.
 */
class InvertCmyk16 extends PixelConverter {
    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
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

                // The packed value is written little-endian, low byte first.
                int pixel = ColorPacking.packRgb555(rgb[0], rgb[1], rgb[2]);
                dest[destOffset++] = (byte)pixel;
                // The second byte is bits 8 to 15 of the packed value.
                dest[destOffset++] = (byte)(pixel >> 8 &0xff);
            }
        }
    }
}
