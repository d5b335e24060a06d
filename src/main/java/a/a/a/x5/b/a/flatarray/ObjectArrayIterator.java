package a.a.a.x5.b.a.flatarray;

import app.convert.UnsupportedFormatException;

import java.util.Iterator;

/**
 * Object
 */
final class ObjectArrayIterator<T> implements Iterator<T> {

    /**
     * Initializes with -1 so the first invocation of hasNext
     * properly returns true if it has item at the first position
     * and increments the index
     */
    private int index = -1;

    private Object[] array;

    public ObjectArrayIterator(Object[] array) {
        this.array = array;
    }

    @Override
    public final boolean hasNext() {
        // Each call moves one position forward, so call it exactly once per element; an empty
        // array returns false at once.
        return ++index < array.length;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T next() {
        // The cast is unchecked, so a wrong element type fails where the caller uses the value,
        // not here.
        return (T) array[index];
    }

    @Override
    public final void remove() {
        throw new UnsupportedFormatException();
    }
}
