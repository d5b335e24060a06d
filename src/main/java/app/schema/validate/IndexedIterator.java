/*
 * Cursor over a prebuilt IndexedBuffer that takes only the context of the source cursor, not its
 * nodes; count is the buffer size.
 */
package app.schema.validate;

import app.collections.IndexedBuffer;

final class IndexedIterator extends Cursor2 {
    private IndexedBuffer items;

    public IndexedIterator(Cursor2 sourceIterator, IndexedBuffer nodes) {
        super(sourceIterator.getContext());
        this.items = nodes;
    }

    private IndexedIterator(IndexedIterator that) {
        super(that);
        this.items = that.items;
    }

    @Override
    public final boolean hasMore() {
        return position() < this.items.size();
    }

    @Override
    public final NodeSequence copy() {
        // The copy shares the same buffer with the original.
        return new IndexedIterator(this);
    }

    @Override
    public final int count() {
        return this.items.size();
    }

    @Override
    public final NodeCursor current() {
        // Position is one-based here: position 0 means no move yet and yields null, and position k
        // returns item k - 1.
        if (this.items.size() == 0 || position() == 0) {
            return null;
        }
        return (NodeCursor) this.items.get(position() - 1);
    }
}
