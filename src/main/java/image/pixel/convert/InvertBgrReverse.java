package image.pixel.convert;

/**
 * Inverts each byte of a four-byte source pixel, passes the four values through
 * ColorPacking.Rgb.blendOverWhite, and writes the three results in reverse order.
 */
class InvertBgrReverse extends PixelConverter {
    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
        int[] rgb = new int[3];
        int[] acRgb = new int[4];

        for (int row = 0; row < height; row++) {
            // offset walks the destination row, using destY as the row stride.
            int offset = destX + row * destY;
            // i walks the source row from srcX, and srcX itself moves down one source row per
            // loop.
            int i = srcX;

            for (int col = 0; col < width; col++) {
                acRgb[0] = 255 - (src[i] & 0xff);
                acRgb[1] = 255 - (src[i + 1] & 0xff);
                acRgb[2] = 255 - (src[i + 2] & 0xff);
                acRgb[3] = 255 - (src[i + 3] & 0xff);
                i += 4;
                ColorPacking.Rgb.blendOverWhite(acRgb, rgb);

                // Writes rgb[2] first, so the channel order is reversed.
                dest[offset++] = (byte)rgb[2];
                dest[offset++] = (byte)rgb[1];
                dest[offset++] = (byte)rgb[0];
            }

            // The parameter srcX is advanced by lineSize, so the next row's i starts one source
            // line lower.
            srcX += lineSize;
        }
    }
}
