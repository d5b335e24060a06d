/*
 * Reduces each 4-byte pixel to one byte as a weighted sum of its first three samples, ignoring the
 * fourth. The width parameter counts rows, and srcStride counts pixels per row.
 */
package image.pixel.convert;

/**
 * Converts RGB samples into luminance values, skipping every fourth byte.
 */
class RgbToLumaSkipping extends PixelConverter {

    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        for (int row = 0; row < width; row++) {
            int srcPos = this.lineSize * row + offset;
            int destPos = scan0 + row * dstStride;

            for (int col = 0; col < srcStride; col++) {
                int r = src[srcPos++] & 255;
                int g = src[srcPos++] & 255;
                int b = src[srcPos++] & 255;

                srcPos++; // skip the fourth byte

                // These are the same weights as in RgbToGrayscale, summing to 10000: white gives
                // 255, and a third sample of 255 alone gives 54.
                int luminance = (b * 2126) + (g * 7152) + (r * 722);
                dest[destPos++] = (byte) (luminance / 10000);
            }
        }
    }
}
