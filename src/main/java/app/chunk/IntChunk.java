/*
 * Serializes one full 32-bit value after the type code, giving an 8-byte body.
 */
package app.chunk;

import app.geometry.util.BigEndianCodec;

public class IntChunk extends Chunk {
    private int value;

    @Override
    protected final byte[] toBytes() {
        byte[] chunk = new byte[8];
        BigEndianCodec.writeIntFromLong(1732332865, chunk, 0);
        // The mask keeps the 32-bit pattern, so -2 is written as FF FF FF FE.
        BigEndianCodec.writeIntFromLong(this.value & 0xFFFFFFFFL, chunk, 4);
        return chunk;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
