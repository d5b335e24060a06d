/*
 * Collects a HeaderedObject's bytes across several calls. The first call, made with no root, reads
 * an 8-byte version and type header and sizes the buffer; later calls only append bytes.
 */
package app.font.read;

import app.io.BinaryReader;
import app.model.ChunkBuffer;
import app.model.HeaderedObject;

final class LazyReader {
    private final HeaderedObject root;
    private final int offset;
    private final int length;

    public LazyReader(HeaderedObject root, int offset, int length) {
        this.root = root;
        this.offset = offset;
        this.length = length;
    }

    public final HeaderedObject read(BinaryReader reader) {
        int numBytes;
        int offset;
        HeaderedObject node = this.root;
        if (node == null) {
            node = new HeaderedObject();
            node.setVersion(reader.readInt32());
            node.setType(reader.readInt32());
            // the two header values take 8 bytes of the data
            offset = this.offset - 8;
            // With offset 20 and length 100, this call reads 12 bytes now and sizes the buffer to
            // 92 bytes.
            numBytes = this.length - 8;
            node.setBuffer(new ChunkBuffer(numBytes));
        } else {
            // A continuation chunk has no header, so all offset bytes are appended.
            offset = this.offset;
        }
        node.getBuffer().append(reader.readBytes(offset));
        return node;
    }
}
