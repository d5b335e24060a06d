/*
 * Serializes a chunk that has only its type code, so writeTo emits a length field of 0.
 */
package app.chunk;

import app.geometry.util.BigEndianCodec;

public class EmptyChunk extends Chunk {
    @Override
    protected final byte[] toBytes() {
        byte[] chunk = new byte[4];
        BigEndianCodec.writeIntFromLong(1229278788, chunk, 0);
        return chunk;
    }
}
