/*
 * Serializes one value as a single byte after the type code, one of three IntValueChunk variants
 * that share this type code and differ only in payload width.
 */
package app.chunk;

import app.geometry.util.BigEndianCodec;

public class ByteValueChunk extends IntValueChunk {
    private int value;

    @Override
    protected final byte[] toBytes() {
        byte[] result = new byte[5];
        BigEndianCodec.writeIntFromLong(1649100612, result, 0);
        // Only the low eight bits are kept, so 0x1234 is written as 0x34.
        result[4] = (byte) this.value;
        return result;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
