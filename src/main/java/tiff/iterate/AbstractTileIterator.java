/*
 * Walks a ChunkedArray one index at a time, forward or in reverse, and keeps the chunk holding the
 * current index loaded so subclasses can read elements from it. hasNext both tests for a further
 * element and moves index, so it must be called before each read. reset leaves index one step
 * outside the range and current null. The cached flag chooses between the store's loadIfNeeded and
 * ensureLoaded.
 */
package tiff.iterate;

import a.a.a.x5.b.a.chunk.Chunk;
import a.a.a.x5.b.a.chunk.ChunkedArray;

public abstract class AbstractTileIterator {
    protected final ChunkedArray source;
    private final boolean reversed;
    
    private Object current;
    protected int index;

    protected final boolean cached;

    protected AbstractTileIterator(ChunkedArray source, boolean cached, boolean reversed) {
        this.source = source;
        this.cached = cached;
        this.reversed = reversed;
    
        this.reset();
    }

    private void loadCurrent() {
        Object current = null;
    
        // An index outside 0 to length-1 leaves current null, which subclasses take as the cue to
        // call source.read() instead.
        if (index >= 0 && index < this.source.getLength())
        {
            int chunkIdx = index/this.source.chunkLength;
            Chunk chunk = source.store.getBuffer(chunkIdx);
    
            if (this.cached)
                source.store.loadIfNeeded(chunk, chunkIdx);
            else
                source.store.ensureLoaded(chunk, chunkIdx);
    
            current = chunk.getValue();
        }
    
        this.current = current;
    }

    protected final Object getCurrent() { return this.current; }

    public final void dispose() {
    }

    public boolean hasNext() {
        // the current chunk is reloaded only when the index moves into another chunk
        if (this.reversed) {
            // With an empty source the reverse start index is 0, so this returns false at once;
            // forward, the start index -1 equals length-1 and ends likewise.
            if (this.index <= 0)
            {
                return false;
            }
    
            // A load happens on the first step, on reaching index 0, or when the new index is in a
            // different chunk from the one just left.
            if ((this.index -= 1) != 0 && this.index + 1 != this.source.getLength() &&
                 this.index/this.source.chunkLength == (this.index + 1)/this.source.chunkLength)
            {
                return true;
            }
    
            this.loadCurrent();
            return true;
    
        } else {
            if (this.index >= (this.source.getLength() - 1))
            {
                return false;
            }
    
            // With chunkLength 4, indices 0 and 4 trigger a load, while 1, 2, 3 and 5 reuse the
            // chunk already held.
            if ((this.index += 1) != 0 &&
                this.index/this.source.chunkLength == (this.index - 1)/this.source.chunkLength)
            {
                return true;
            }
    
            this.loadCurrent();
            return true;
        }
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    public final void reset() {
        // Forward starts at -1 and reverse at length, so the first hasNext step lands on 0 or
        // length-1.
        this.index = this.reversed ? this.source.getLength() : -1;
        this.current = null;
    }
}
