/*
 * Wraps an arbitrary byte array as the payload after the type code. The array is stored by
 * reference, so later changes made by the caller show up in the output.
 */
package app.chunk;

import app.util.array.ArrayUtils;
import app.geometry.util.BigEndianCodec;

public class RawDataChunk extends Chunk {
    private byte[] data;

    /**
     * Starting with an empty array means toBytes yields only the 4-byte type code until data is
     * set.
     */
    public RawDataChunk() {
        this.data = ArrayUtils.EMPTY_BYTES;
    }

    public RawDataChunk(byte[] data) {
        this.data = data;
    }


    @Override
    protected final byte[] toBytes() {
        byte[] chunk = new byte[4 + this.data.length];
        BigEndianCodec.writeIntFromLong(1951551059, chunk, 0);
        System.arraycopy(this.data, 0, chunk, 4, this.data.length);
        return chunk;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
