/*
 * Converts 4-byte source pixels into 3-byte output. Each sample is inverted, and
 * ColorPacking.Rgb.blendOverWhite reduces the four values to three. Each output byte is then the
 * sum of three entries from the yCbCrLookup table inherited from YCbCrLookupTable.
 */
package image.pixel.convert;

/**
 * Inverts four-channel samples, converts them to RGB and maps the result through lookup tables.
 */
class InvertedPaletteRender extends YCbCrLookupTable {

    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int height, byte[] dest, int scan0, int dstStride) {
        // Both buffers are allocated once per call and reused for every pixel.
        int[] rgba = new int[3];
        int[] work = new int[4];

        // The pixel step comes from the source model's bit depth, and only the first four bytes of
        // each pixel are read. For example, 32 bits gives a step of 4.
        int modelW = this.srcModel.getBitsPerPixel() / 8;
        int destOffset = scan0;

        for (int row = 0; row < height; row++) {
            int srcPos = offset + this.lineSize * row;
            int dstPos = destOffset + row * dstStride;

            for (int col = 0; col < srcStride; col++) {
                int sample = srcPos + col * modelW;

                // Inversion maps 0 to 255 and 255 to 0.
                work[0] = 255 - (src[sample] & 255);
                work[1] = 255 - (src[sample + 1] & 255);
                work[2] = 255 - (src[sample + 2] & 255);
                work[3] = 255 - (src[sample + 3] & 255);

                ColorPacking.Rgb.blendOverWhite(work, rgba);

                int red = rgba[0];
                int green = rgba[1];
                int blue = rgba[2];

                // The table is read as 256-entry segments, one per input value and output byte, so
                // each value must lie in 0..255. The sums are fixed-point, and the shift by 16
                // drops their fraction bits.
                dest[dstPos++] = (byte) ((yCbCrLookup[red] +
                        yCbCrLookup[256 + green] +
                        yCbCrLookup[512 + blue]) >> 16);
                dest[dstPos++] = (byte) ((yCbCrLookup[768 + red] +
                        yCbCrLookup[1024 + green] +
                        yCbCrLookup[1280 + blue]) >> 16);
                dest[dstPos++] = (byte) ((yCbCrLookup[1280 + red] +
                        yCbCrLookup[1536 + green] +
                        yCbCrLookup[1792 + blue]) >> 16);
            }
        }
    }
}
