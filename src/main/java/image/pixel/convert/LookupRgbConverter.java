package image.pixel.convert;

/**
 * Uses pre-computed lookup tables to map YCbCr-like buffers into RGB.
 */
class LookupRgbConverter extends YCbCrLookupTable {

    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        // Source rows start at offset. Output rows start at scan0 and are dstStride bytes apart,
        // at three bytes per pixel.
        int destOffset = 0;

        for (int row = 0; row < width; row++) {
            int srcPos = offset + this.lineSize * row;
            destOffset = scan0 + dstStride * row;

            for (int col = 0; col < srcStride; col++) {
                // Bytes are read in order Y, Cb, Cr, but Cr indexes the first table segment and Y
                // the third.
                int yV = src[srcPos++] & 255;
                int cbV = src[srcPos++] & 255;
                int crV = src[srcPos++] & 255;

                // As with the table layout, three fixed-point terms are summed and shifted right
                // by 16.
                dest[destOffset++] = (byte) ((this.yCbCrLookup[crV] +
                        this.yCbCrLookup[256 + cbV] +
                        this.yCbCrLookup[512 + yV]) >> 16);
                dest[destOffset++] = (byte) ((this.yCbCrLookup[768 + crV] +
                        this.yCbCrLookup[1024 + cbV] +
                        this.yCbCrLookup[1280 + yV]) >> 16);
                dest[destOffset++] = (byte) ((this.yCbCrLookup[1280 + crV] +
                        this.yCbCrLookup[1536 + cbV] +
                        this.yCbCrLookup[1792 + yV]) >> 16);
            }
        }
    }
}
