/*
 * Byte-level reader over a DataReader for compact font data. It reads single bytes, big-endian
 * integers of variable width, and index blocks. Each call advances the same underlying reader, so
 * the order of calls must follow the layout of the data.
 */
package fenroro;

import app.font.util.DataReader;

/**
 * A special reader used for parsing compact font data.
 */
public class TableReader {

    private final DataReader is;

    public TableReader(DataReader is) {
        this.is = is;
    }

    /**
     * Reads a single unsigned byte as a short.
     */
    public final short readShort() {
        // Reads one byte, zero-extended, so 0xFF gives 255 and not -1. It reads exactly what
        // readByte reads.
        int data = is.readByte() & 0xFF;
        return (short) data;
    }

    /**
     * Reads an array of big-endian integers. Offset size can be 1-4 bytes.
     */
    public final int[] readIntArray(short offsetSize, int count) {
        // Reads every byte at once, then builds each value big-endian from offsetSize bytes. With
        // offsetSize 2 and bytes 0x01 0x02: 1, shifted to 256, then OR 2 gives 258.
        int[] data = new int[count];
        byte[] array = is.readBytes(offsetSize * count);

        for (int index = 0; index < count; index++) {
            for (int offsetIndex = 0; offsetIndex < offsetSize; offsetIndex++) {
                data[index] |= array[index * offsetSize + offsetIndex] & 0xFF;
                // Shifts between bytes but not after the last one, so one-byte values are never
                // shifted.
                if (offsetSize - offsetIndex - 1 > 0) {
                    data[index] <<= 8;
                }
            }
        }
        return data;
    }

    /**
     * Reads a 2-byte number.
     */
    public final int readUShort() {
        // Returns readIntBE unchanged, and callers mask the result when they need an unsigned
        // value.
        return is.readIntBE();
    }

    /**
     * Reads a single byte-size number.
     */
    public final short readByte() {
        int data = is.readByte() & 0xFF;
        return (short) data;
    }

    public final DataReader getStream() {
        return is;
    }

    /**
     * Reads an array of data as an index into a single object.
     */
    public final GlyphIndex readIndex() {
        // Parses an index block from the current position and leaves the reader just past its
        // data.
        return new GlyphIndex(this);
    }
}
