package a.a.a.x5.b.a.flatarray;

import app.convert.UnsupportedFormatException;

import java.util.Iterator;

/**
 * Double
 */
final class DoubleArrayIterator implements Iterator {

    /**
     * Initializes with -1 so the first invocation of hasNext
     * properly returns true if it has item at the first position
     * and increments the index
     */
    private int index = -1;

    private double[] array;

    public DoubleArrayIterator(double[] array) {
        this.array = array;
    }

    @Override
    public final boolean hasNext() {
        // Each call moves one position forward, so call it exactly once per element; an empty
        // array returns false at once.
        return ++index < array.length;
    }

    @Override
    public final Object next() {
        // Valid only after hasNext has just returned true.
        return array[index];
    }

    @Override
    public final void remove() {
        throw new UnsupportedFormatException();
    }
}
