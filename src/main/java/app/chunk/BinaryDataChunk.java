/*
 * Wraps a raw byte payload as a chunk: the serialized form is the four-byte type code followed by
 * the payload bytes, which Chunk.writeTo then frames with a length and a checksum. The count,
 * offset and stream fields are only stored and returned for callers and take no part in
 * serialization.
 */
package app.chunk;

import app.io.files.Stream;
import app.geometry.util.BigEndianCodec;

public class BinaryDataChunk extends Chunk {
    private int count;
    private long offset;
    private Stream stream;
    private byte[] data;

    /**
     * Result length is 4 plus the payload length, so a 10-byte payload gives 14 bytes; the payload
     * must be set before calling, since a null array throws.
     */
    @Override
    protected final byte[] toBytes() {
        byte[] chunk = new byte[4 + this.data.length];
        BigEndianCodec.writeIntFromLong(1229209940, chunk, 0);
        System.arraycopy(this.data, 0, chunk, 4, this.data.length);
        return chunk;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }



    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    public long getOffset() {
        return offset;
    }

    public Stream getStream() {
        return stream;
    }
}
