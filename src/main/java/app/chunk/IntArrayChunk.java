/*
 * Serializes an int array as one two-byte big-endian field per element after the type code.
 */
package app.chunk;

import app.geometry.util.BigEndianCodec;

public class IntArrayChunk extends Chunk {
    private int[] values;

    @Override
    protected final byte[] toBytes() {
        // Length is 4 plus twice the element count, so three values give 10 bytes; values must be
        // set before calling, since a null array throws.
        byte[] chunk = new byte[4 + (this.values.length << 1)];
        BigEndianCodec.writeIntFromLong(1749635924, chunk, 0);
        int j = 4;
        for (int i = 0; i < this.values.length; ++i) {
            BigEndianCodec.writeShortFromInt(this.values[i], chunk, j);
            j += 2;
        }
        return chunk;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public int[] getValues() {
        return values;
    }
}
