/*
 * Precomputes, for every packed source byte value, three equal gray bytes per packed pixel. The
 * gray value is a weighted sum of the palette color's channels.
 */
package image.pixel.convert;

/**
 * Builds a palette table that expands to grayscale pixels.
 */
class GrayscalePaletteTable extends PaletteIndexedBase {

    @Override
    protected final byte[][] buildTable(int[] palette) {
        byte[][] table = new byte[256][];
        int entryBytes = this.bytesPerPixel * this.pixelsPerByte3;

        for (int value = 0; value < 256; value++) {
            table[value] = new byte[entryBytes];
            int offset = 0;

            for (int step = 0; step < this.pixelsPerByte3; step++) {
                int shift = 8 - (this.srcBitsPerPixel * (step + 1));
                int paletteIndex = (value >> shift) & this.bitMask;

                int color = palette[paletteIndex];

                // The palette int is read with red in bits 16-23 and blue in bits 0-7.
                int red = (color >> 16) & 255;
                int green = (color >> 8) & 255;
                int blue = color & 255;

                // The weights sum to 10000, so white (255, 255, 255) gives 2550000, and dividing
                // by 10000 gives 255. The byte cast keeps the low 8 bits.
                int luminance = (red * 2126) + (green * 7152) + (blue * 722);
                byte gray = (byte) (luminance / 10000);

                // Three bytes are written per step, so an entry is filled exactly when
                // bytesPerPixel is 3.
                table[value][offset++] = gray;
                table[value][offset++] = gray;
                table[value][offset++] = gray;
            }
        }

        return table;
    }
}
