package a.a.a.x5.b.a.views;

import java.lang.reflect.Array;

/**
 * A view of a range within an array, given by a start
 * offset and an element count.
 */
public abstract class ListView {
    /**
     * end holds an element count, not an exclusive index; start 2 and end 5 sliced from 1 gives
     * start 3 and end 4.
     */
    public final int start, end;

    protected ListView(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** Returns a view that starts the given number of elements later. */
    public abstract ListView sliceFrom(int offset);

    /** Returns the object this view is built on. */
    public abstract Object getData();

    /** Returns a view with the same start and the given length. */
    public abstract ListView sliceTo(int length);

    /** Returns the array this view covers. */
    public abstract Object getArray();

    /** Indicates whether this view spans the entire array. */
    public final boolean isEmpty() {
        // True only for start 0 and a count equal to the array length.
        return start == 0 && end == Array.getLength(getArray());
    }
}
