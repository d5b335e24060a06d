package a.a.a.x5.b.a.views;

/**
 * A view over a range within a single chunk, falling back
 * to the whole store's array if the chunk has no contents.
 */
public final class LazyRangeView extends RangeView {
    public LazyRangeView(LazyValue source, int index, int start, int end) {
        super(source, index, start, end);
    }

    @Override
    public final ListView sliceFrom(int offset) {
        // end is a count, so moving start forward by offset shrinks it by offset.
        return new LazyRangeView(source, index, start + offset, end - offset);
    }

    @Override
    public final ListView sliceTo(int end) {
        return new LazyRangeView(source, index, start, end);
    }

    /** Returns the chunk array, materializing the full store as fallback. */
    @Override
    public final Object getArray() {
        var data = source.store.store.getBuffer(index);
        // tryLoad may leave the chunk without contents.
        source.store.store.loadIfNeeded(data, index);
        if (data.getValue() == null)
            return source.getValue();
        return data.getValue();
    }
}
