/*
 * Precomputes, for every possible packed source byte, the palette colors of all the pixels packed
 * into it. Each color is stored as four bytes, lowest byte first.
 */
package image.pixel.convert;

/**
 * Builds a palette table that emits 4 bytes per entry.
 */
class ExpandedPaletteTable extends PaletteIndexedBase {

    @Override
    protected final byte[][] buildTable(int[] palette) {
        byte[][] table = new byte[256][];
        // Each step writes four bytes, so an entry is filled exactly when bytesPerPixel is 4.
        int entryBytes = this.bytesPerPixel * this.pixelsPerByte3;

        for (int value = 0; value < 256; value++) {
            table[value] = new byte[entryBytes];
            int offset = 0;

            for (int step = 0; step < this.pixelsPerByte3; step++) {
                // Pixels are taken from the high bits down. With srcBitsPerPixel 2 the shifts are
                // 6, 4, 2, 0, so 0b11100100 yields indices 3, 2, 1, 0.
                int shift = 8 - (this.srcBitsPerPixel * (step + 1));
                int paletteIndex = (value >> shift) & this.bitMask;

                int color = palette[paletteIndex];

                table[value][offset++] = (byte) color;
                table[value][offset++] = (byte) (color >> 8);
                table[value][offset++] = (byte) (color >> 16);
                table[value][offset++] = (byte) (color >> 24);
            }
        }

        return table;
    }
}
