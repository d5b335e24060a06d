/*
 * Reads four consecutive bytes per pixel and inverts each as 255 minus its value.
 * ColorPacking.Rgb.blendOverWhite then reduces the four to three ints, which are written as a
 * 3-byte pixel. The width parameter counts rows, and srcStride counts pixels in each row.
 */
package image.pixel.convert;

/**
 * Inverts four-channel samples and converts them into RGB bytes.
 */
public class InvertedRgbaLookup extends PixelConverter {

    /**
     * Converts four-channel rows into RGB rows.
     */
    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        int[] rgb = new int[3];
        int[] rgba = new int[4];

        for (int row = 0; row < width; row++) {
            int srcPos = offset + (this.lineSize * row);
            int destPos = scan0 + (row * dstStride);

            for (int col = 0; col < srcStride; col++) {
                rgba[0] = 255 - (src[srcPos++] & 255);
                rgba[1] = 255 - (src[srcPos++] & 255);
                rgba[2] = 255 - (src[srcPos++] & 255);
                rgba[3] = 255 - (src[srcPos++] & 255);

                // The call fills rgb, and only the low 8 bits of each value are written. Both
                // arrays are reused across pixels.
                ColorPacking.Rgb.blendOverWhite(rgba, rgb);

                dest[destPos++] = (byte) rgb[0];
                dest[destPos++] = (byte) rgb[1];
                dest[destPos++] = (byte) rgb[2];
            }
        }
    }
}
