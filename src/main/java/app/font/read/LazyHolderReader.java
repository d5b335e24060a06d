/*
 * Feeds a chunk of bytes into a BufferedObject. It reuses the cached object when one is given, or
 * otherwise creates one holding a ChunkBuffer of the given size.
 */
package app.font.read;

import app.io.BinaryReader;
import app.io.files.ByteArraySource;
import app.model.BufferedObject;
import app.model.ChunkBuffer;

final class LazyHolderReader {
    private final BufferedObject cache;
    private final int offset;
    private final int size;

    public LazyHolderReader(BufferedObject cache, int offset, int size) {
        this.cache = cache;
        this.offset = offset;
        this.size = size;
    }

    public final BufferedObject read(BinaryReader reader) {
        BufferedObject node = this.cache;
        if (node == null) {
            node = new BufferedObject();
            node.setBuffer(new ChunkBuffer(this.size));
        }
        // The offset field is the number of bytes read here. When append returns true, the
        // buffer's data is wrapped in a ByteArraySource and disposed.
        if (node.getBuffer().append(reader.readBytes(this.offset))) {
            new ByteArraySource(node.getBuffer().getData()).dispose();
        }
        return node;
    }
}
