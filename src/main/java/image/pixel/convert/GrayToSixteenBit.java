/*
 * Turns each 2-byte source pixel into a two-byte word by passing its first byte as all three
 * channels to ColorPacking.packRgb555Bytes. The width parameter counts rows, and srcStride counts
 * pixels per row.
 */
package image.pixel.convert;

/**
 * Expands grayscale pixels to 16-bit color values.
 */
class GrayToSixteenBit extends PixelConverter {

    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        int destOffset = scan0;

        for (int row = 0; row < width; row++) {
            int srcPos = offset + this.lineSize * row;
            int destPos = destOffset + row * dstStride;

            for (int col = 0; col < srcStride; col++) {
                byte gray = src[srcPos];

                int rgb = ColorPacking.packRgb555Bytes(gray, gray, gray);

                // The packed value is stored low byte first.
                dest[destPos++] = (byte) (rgb & 255);
                dest[destPos++] = (byte) ((rgb >> 8) & 255);

                // The second source byte of each pixel is skipped and never read.
                srcPos += 2;
            }
        }
    }
}
