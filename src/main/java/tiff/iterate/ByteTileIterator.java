/*
 * Iterates a ChunkedArray whose chunks hold byte arrays, boxing each byte. next delegates to
 * currentByte, which takes slot index % chunkLength or uses source.read() when no chunk is loaded.
 */
package tiff.iterate;

import a.a.a.x5.b.a.chunk.ChunkedArray;

import java.util.Iterator;

public class ByteTileIterator extends AbstractTileIterator implements Iterator {


    public ByteTileIterator(ChunkedArray source, boolean cached, boolean reversed) {
        super(source, cached, reversed);
    }

    public final Byte currentByte() {
        byte[] current = (byte[])getCurrent();
        if (current == null)
            return (Byte) this.source.read();

        return current[this.index%this.source.chunkLength];
    }

    @Override
    public Object next() {
        return currentByte();
    }
}
