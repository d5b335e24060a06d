/*
 * Reads elements from chunks whose data is an Object array. next takes the slot of the loaded
 * chunk that matches the current index, or falls back to source.read() when no chunk is loaded.
 */
package tiff.iterate;

import a.a.a.x5.b.a.chunk.ChunkedArray;
import a.a.a.x5.collections.Enumerator;

public abstract class AbstractObjectTileIterator<T> extends AbstractTileIterator implements Enumerator<T> {

    protected AbstractObjectTileIterator(ChunkedArray source, boolean cached, boolean reversed) {
        super(source, cached, reversed);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T next() {
        Object current = getCurrent();
        if (current == null) return (T) this.source.read();
    
        // With chunkLength 4, index 9 reads slot 1 of the array loaded for chunk 2.
        return (T) ((Object[])current)[this.index%this.source.chunkLength];
    }

}
