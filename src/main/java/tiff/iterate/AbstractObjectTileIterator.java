package tiff.iterate;

import a.a.a.x5.b.a.chunk.ChunkedArray;
import a.a.a.x5.collections.Enumerator;

public abstract class AbstractObjectTileIterator<T> extends AbstractTileIterator implements Enumerator<T> {

    protected AbstractObjectTileIterator(ChunkedArray source, boolean cached, boolean reversed) {
        super(source, cached, reversed);
    }

    @Override
    public final Object next() {
        Object current = getCurrent();
        if (current == null) return this.source.read();
    
        return ((Object[])current)[this.index%this.source.chunkLength];
    }

}
