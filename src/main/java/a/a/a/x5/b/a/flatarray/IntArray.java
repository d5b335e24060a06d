/*
 * Adapts an int[] to FlatArray; Integer values are boxed on read and unboxed on write against the
 * same underlying array.
 */
package a.a.a.x5.b.a.flatarray;

import java.util.Iterator;

/**
 * Wrapper for int array
 */
public class IntArray<T extends Integer> extends AbstractFlatArray<Integer> {

    private final int[] array;

    public IntArray(Object array) {

        // Stores the caller's int[] itself, so the wrapper and the caller share every change; a
        // non-int[] argument throws ClassCastException.
        this.array = (int[]) array;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFlat() {
        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Object getArray() {
        return this.array;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer get(int index) {
        return getBoxed(index);
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<Integer> iterator() {
        return new IntArrayIterator(this.array);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return this.array.length;
    }

    public Integer getBoxed(int index) {
        return this.array[index];
    }
    
    @Override
    public void set(int index, Integer val) {
        // Passing null throws NullPointerException during unboxing; an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        array[index] = val;
    }
}
