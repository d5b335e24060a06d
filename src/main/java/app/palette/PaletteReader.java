/*
 * Decodes a palette block from a reader: a version byte, a 16-bit little-endian count, then 3
 * bytes per color. When the version's high bit is set, it also reads a 24-bit count of alpha
 * values from a duplicate of the reader, which is closed when done. Parsing happens entirely in
 * the constructor, so the getters return its result.
 */
package app.palette;

import app.error.FontException;
import image.pages.ExtendedBinaryReader;
import app.veldevan.IntList;

public class PaletteReader {
    private int version;
    private int[] colors;
    private int[] alphas;

    public PaletteReader(ExtendedBinaryReader reader) {
        this.parse(reader);
    }

    private void parse(ExtendedBinaryReader life) {
        this.version = life.readByte() & 0xFF;
        // Any set bit other than the top one is rejected, so 0x00 and 0x80 are accepted and 0x01
        // throws.
        if ((this.version & 0x7F) != 0)
            throw new FontException("Bad palette version");
        int size = life.readShortLE();
        IntList colors = new IntList();
        for (int i = 0; i < size; i++) {
            // the first byte read is the lowest color byte
            colors.add(
                    (life.readSByte() & 0xFF) |
                            (life.readSByte() << 8 & 0xFFFF) |
                            (life.readSByte() << 16 | 0xFF000000));
        }
        this.colors = colors.toArray();
        // the high bit of the version announces an alpha table
        if ((this.version & 0x80) > 0) {
            size = life.readUInt24();
            ExtendedBinaryReader stream = life.duplicate();
            try {
                IntList alphas = new IntList();
                for (int i = 0; i < size; ++i)
                    alphas.add(stream.readShortLE());
                this.alphas = alphas.toArray();
            } finally {
                stream.close();
            }
        }
    }

    public int getColor(int index) {
        return this.colors[index];
    }

    public int[] getColors() {
        return this.colors;
    }

    /**
     * Returns null when the version's high bit was clear, since no alpha table was read.
     */
    public int[] getAlphas() {
        return this.alphas;
    }
}
