/*
 * Writes its value as one two-byte big-endian field after the shared type code.
 */
package app.chunk;

import app.geometry.util.BigEndianCodec;

public class WordChunk extends IntValueChunk {
    private int value;

    @Override
    protected final byte[] toBytes() {
        // 6 bytes are the 4-byte type plus the 2-byte value.
        byte[] chunk = new byte[6];
        BigEndianCodec.writeIntFromLong(1649100612, chunk, 0);
        BigEndianCodec.writeShortFromInt(this.value, chunk, 4);
        return chunk;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
