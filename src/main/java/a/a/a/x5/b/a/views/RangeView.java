package a.a.a.x5.b.a.views;

/**
 * A view over one chunk of a chunked array store,
 * identified by its index.
 */
public abstract class RangeView extends ListView {
    protected final LazyValue source;
    protected final int index;

    protected RangeView(LazyValue source, int index, int start, int end) {
        super(start, end);
        this.source = source;
        this.index = index;
    }

    /** Returns the chunk at this view's index. */
    @Override
    public Object getData() {
        // Returns the chunk object without loading it; the subclasses' getArray does the loading.
        return source.store.store.getBuffer(index);
    }
}
