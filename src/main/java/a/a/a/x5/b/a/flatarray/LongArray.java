/*
 * Adapts a long[] to FlatArray, boxing to Long for get and iteration and unboxing in set on the
 * shared array.
 */
package a.a.a.x5.b.a.flatarray;

import java.util.Iterator;

/**
 * Wrapper for long array
 */
public class LongArray<T extends Long> extends AbstractFlatArray<Long> {

    private final long[] array;

    public LongArray(Object array) {

        // Holds the given long[] by reference, so getArray returns that same array; other array
        // types fail this cast.
        this.array = (long[]) array;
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
    public Long get(int index) {
        return getBoxed(index);
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<Long> iterator() {
        return new LongArrayIterator(this.array);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return this.array.length;
    }

    public Long getBoxed(int index) {
        return this.array[index];
    }
    
    @Override
    public void set(int index, Long val) {
        // A null Long cannot be unboxed here and throws NullPointerException before anything is
        // written.
        array[index] = val;
    }
}
