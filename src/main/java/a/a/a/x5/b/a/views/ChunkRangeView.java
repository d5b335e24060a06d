package a.a.a.x5.b.a.views;

/**
 * A view over a range within a single chunk, loading the
 * chunk on access.
 */
public final class ChunkRangeView extends RangeView {
    public ChunkRangeView(LazyValue source, int index, int start, int end) {
        super(source, index, start, end);
    }

    @Override
    public final ListView sliceFrom(int offset) {
        // end is a count, so moving start forward by offset shrinks it by offset.
        return new ChunkRangeView(source, index, start + offset, end - offset);
    }

    @Override
    public final ListView sliceTo(int end) {
        return new ChunkRangeView(source, index, start, end);
    }

    /** Loads the chunk and returns its array. */
    @Override
    public final Object getArray() {
        var data = source.store.store.getBuffer(index);
        // load runs on every call, before the value is read.
        source.store.store.ensureLoaded(data, index);
        return data.getValue();
    }
}
