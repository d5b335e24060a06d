/*
 * Reduces each 3-byte pixel to one byte as a weighted sum of its samples. Row starts advance by
 * lineSize in the source and by dstStride in the output.
 */
package image.pixel.convert;

/**
 * Computes grayscale bytes from RGB triples.
 */
class RgbToGrayscale extends PixelConverter {

    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        int srcOffset = offset;
        int destOffset = scan0;

        for (int row = 0; row < width; row++) {
            int srcPos = srcOffset;
            int destPos = destOffset;

            for (int col = 0; col < srcStride; col++) {
                int r = src[srcPos++] & 255;
                int g = src[srcPos++] & 255;
                int b = src[srcPos++] & 255;

                // The weights sum to 10000. A first sample of 255 alone gives 18, a third sample
                // of 255 alone gives 54, and white gives 255.
                int luminance = (r * 722) + (g * 7152) + (b * 2126);
                dest[destPos++] = (byte) (luminance / 10000);
            }

            srcOffset += this.lineSize;
            destOffset += dstStride;
        }
    }
}
