/*
 * Precomputes, for every packed source byte value, a two-byte color per packed pixel. Each palette
 * channel is scaled to five bits, and the three fields are packed into one 16-bit word.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Builds a palette table that packs palette colors into 16-bit values with 5 bits per channel.
 */
class Packed565PaletteTable extends PaletteIndexedBase {

    @Override
    protected final byte[][] buildTable(int[] paletteSource) {
        byte[][] table = new byte[256][];
        // Two bytes are written per step, so an entry is filled exactly when bytesPerPixel is 2.
        int entryBytes = this.bytesPerPixel * this.pixelsPerByte3;

        for (int value = 0; value < 256; value++) {
            table[value] = new byte[entryBytes];
            int offset = 0;

            for (int step = 0; step < this.pixelsPerByte3; step++) {
                int shift = 8 - (this.srcBitsPerPixel * (step + 1));
                int paletteIndex = (value >> shift) & this.bitMask;

                int color = paletteSource[paletteIndex];

                // Here the palette int is read with red in bits 0-7 and blue in bits 16-23.
                int red = color & 255;
                int green = (color >> 8) & 255;
                int blue = (color >> 16) & 255;

                // Dividing by the constant puts 255 at 31.5 before conversion. The & 31 keeps each
                // field within five bits, whatever doubleToInt returns.
                int red8 = ValueConverter.doubleToInt((red / 8.225806451612904) + 0.5) & 31;
                int green8 = ValueConverter.doubleToInt((green / 8.225806451612904) + 0.5) & 31;
                int blue8 = ValueConverter.doubleToInt((blue / 8.225806451612904) + 0.5) & 31;

                // Red occupies bits 0-4, green bits 5-9 and blue bits 10-14, so bit 15 stays 0.
                // The word is stored low byte first.
                int rgb565 = red8 | (green8 << 5) | (blue8 << 10);

                table[value][offset++] = (byte) rgb565;
                table[value][offset++] = (byte) ((rgb565 >> 8) & 255);
            }
        }

        return table;
    }
}
