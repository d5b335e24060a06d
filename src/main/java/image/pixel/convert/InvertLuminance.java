package image.pixel.convert;

/**
 * Writes one grey byte per 4-byte source pixel. Each byte is inverted, then passed through
 * ColorPacking.Rgb.blendOverWhite, then reduced to a weighted sum.
 */
class InvertLuminance extends PixelConverter {
    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
        int[] rgb = new int[3];
        int[] acRgb = new int[4];

        for (int row = 0; row < height; row++) {
            int srcOffset = srcX + lineSize * row;
            int destOffset = row * destY + destX;

            for (int col = 0; col < width; col++) {
                acRgb[0] = 255 - (src[srcOffset++] & 0xff);
                acRgb[1] = 255 - (src[srcOffset++] & 0xff);
                acRgb[2] = 255 - (src[srcOffset++] & 0xff);
                acRgb[3] = 255 - (src[srcOffset++] & 0xff);
                ColorPacking.Rgb.blendOverWhite(acRgb, rgb);

                // The weights sum to 10000, so (255,255,255) gives 255 and the result stays in
                // 0..255.
                byte luminance = (byte) ((rgb[0] * 2126 + rgb[1] * 7152 + rgb[2] * 722) / 10000);
                dest[destOffset++] = luminance;
            }
        }
    }
}
