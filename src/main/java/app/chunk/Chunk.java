/*
 * Base of every chunk type: subclasses build the type code plus payload and writeTo frames it for
 * output.
 */
package app.chunk;

import j2k.header.BigEndianStream;
import app.codec.lzw.Checksum;

public abstract class Chunk {
    /**
     * Writes a 4-byte length, the type and payload, and then a 4-byte checksum computed over type
     * and payload together; for example, an 8-byte IntChunk body produces length 4 and 16 bytes in
     * total.
     */
    public void writeTo(BigEndianStream stream) {
        byte[] bytes = toBytes();
        int checksum = Checksum.compute(bytes, bytes.length);
        // the length excludes the 4-byte chunk type
        stream.writeInt(bytes.length - 4 & 0xFFFFFFFFL);
        stream.write(bytes, 0, bytes.length);
        stream.writeInt(checksum & 0xFFFFFFFFL);
    }

    /**
     * Must return the 4-byte type code first, because writeTo subtracts 4 for the length field.
     */
    protected abstract byte[] toBytes();
}
