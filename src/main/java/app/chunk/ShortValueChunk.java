/*
 * Writes one packed value as three two-byte fields after the type code, for a 10-byte body.
 */
package app.chunk;

import app.geometry.util.BigEndianCodec;

public class ShortValueChunk extends IntValueChunk {
    private int value;

    @Override
    protected final byte[] toBytes() {
        byte[] chunk = new byte[10];
        BigEndianCodec.writeIntFromLong(1649100612, chunk, 0);
        // each component goes into the low byte of a two-byte field
        chunk[5] = (byte) (this.value >> 16 & 0xFF);
        chunk[7] = (byte) (this.value >> 8 & 0xFF);
        chunk[9] = (byte) (this.value & 0xFF);
        return chunk;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
