/*
 * Reads an index block: an entry count, an offset size, then count + 1 offsets of that size,
 * followed by the data bytes those offsets span. Construction consumes the whole block from the
 * reader.
 */
package fenroro;

import app.convert.InvalidStateException;

/**
 * An index block of a compact font table.
 */
public class GlyphIndex {

    private final TableReader reader;

    private final int glyphCount;
    private final short offsetSize;

    private final int[] offsets;
    private final byte[] data;

    public GlyphIndex(TableReader parser) {
        this.reader = parser;

        // Entry count, masked to unsigned.
        glyphCount = parser.readUShort() & 0xFFFF;
        offsetSize = parser.readByte();
        // Each offset takes 1 to 4 bytes, and other sizes are rejected before any offsets are
        // read.
        if (offsetSize < 1 || offsetSize > 4) {
            throw new InvalidStateException("Unexpected offset size in font index.");
        }

        // One offset more than the entry count is read: entry i runs from offset i to offset i +
        // 1, and the last offset marks the end of the data.
        offsets = parser.readIntArray(offsetSize, glyphCount + 1);
        // Offsets count from 1, so the data length is the last offset minus one. With 2 entries
        // and offsets [1, 4, 9], 8 bytes are read.
        int dataLength = offsets[glyphCount] - 1;
        if (dataLength < 0) {
            throw new InvalidStateException("Unexpected data length in font index.");
        }
        data = parser.getStream().readBytes(dataLength);
    }

    /**
     * Gets the byte data for this block.
     */
    public final byte[] getData() {
        return data;
    }
}
