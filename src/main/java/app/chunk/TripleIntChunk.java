/*
 * Serializes two 32-bit values and one byte after the type code, for a 13-byte body.
 */
package app.chunk;

import app.geometry.util.BigEndianCodec;

public class TripleIntChunk extends Chunk {
    private int first;
    private int second;
    private int third;

    @Override
    protected final byte[] toBytes() {
        // 13 bytes are 4 for the type, 4 each for first and second, and 1 for third.
        byte[] chunk = new byte[13];
        BigEndianCodec.writeIntFromLong(1883789683, chunk, 0);
        BigEndianCodec.writeIntFromLong(this.first & 0xFFFFFFFFL, chunk, 4);
        BigEndianCodec.writeIntFromLong(this.second & 0xFFFFFFFFL, chunk, 8);
        // Only the low byte of third is kept, so 300 is written as 44.
        chunk[12] = (byte) this.third;
        return chunk;
    }


    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }


    public void setThird(int third) {
        this.third = third;
    }
}
