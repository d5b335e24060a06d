package a.a.a.x5.b.a.views;

import a.a.a.x5.b.a.chunk.ChunkedArray;

/**
 * Lazily materializes and caches the array contents of a
 * chunked array store on first access; later calls return
 * the cached array.
 */
public final class LazyValue {
    public final ChunkedArray store;
    private Object cached;

    public LazyValue(ChunkedArray store) {
        this.store = store;
    }

    /** Returns the cached array contents. */
    public final Object getValue() {
        // The first call builds the array from the store and caches it; later calls return that
        // same array object.
        if (this.cached == null)
            this.cached = store.store.createSnapshot();
        return this.cached;
    }
}
