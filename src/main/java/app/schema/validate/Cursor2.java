/*
 * Gives node iterators a shared stepping rule: advance asks isAtEnd whether the subclass moved,
 * and only then counts the move in position. isAtEnd and hasMore each call the other by default,
 * so a subclass must override at least one. The copy constructor keeps position and context, so a
 * copy continues where the original stood.
 */
package app.schema.validate;

/**
 * Base of the node sequences that step through their items themselves. The position counts the
 * moves made (1 on the first item, 0 before it), and the namespace context goes with copies.
 * A subclass tells whether it could move on through isAtEnd or hasMore (override one of them).
 */
abstract class Cursor2 extends NodeSequence {
    private Context2 context;
    private int position;

    protected Cursor2(Context2 context) {
        this.context = context;
    }

    protected Cursor2(Cursor2 other) {
        this.context = other.context;
        this.position = other.position;
    }

    public Context2 getContext() {
        return this.context;
    }

    public abstract NodeSequence copy();

    @Override
    public NodeSequence copy47() {
        return copy();
    }

    /** Whether the iterator walks its axis in reverse document order; false unless it says so. */
    public boolean isCacheable() {
        return false;
    }

    /** Moves to the next item; true when it moved. */
    public boolean isAtEnd() {
        return hasMore();
    }

    public boolean hasMore() {
        return isAtEnd();
    }

    @Override
    public boolean advance() {
        // A failed move leaves position unchanged, so after the last of three items the position
        // stays 3.
        if (!isAtEnd()) {
            return false;
        }
        this.position++;
        return true;
    }

    public boolean moveNext() {
        return advance();
    }

    /** Sets the position, for an iterator that moves by other means. */
    protected void setPosition(int value) {
        this.position = value;
    }

    @Override
    public int position() {
        return this.position;
    }
}
