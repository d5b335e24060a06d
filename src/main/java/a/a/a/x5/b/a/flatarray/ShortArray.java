/*
 * Adapts a short[] to FlatArray, boxing to Short on reads and unboxing on writes to the wrapped
 * array in place.
 */
package a.a.a.x5.b.a.flatarray;

import java.util.Iterator;

/**
 * Wrapper for short array
 */
public class ShortArray<T extends Short> extends AbstractFlatArray<Short> {

    private final short[] array;

    public ShortArray(Object array) {

        // The short[] is stored by reference, so set changes the caller's array too; any other
        // array type throws ClassCastException.
        this.array = (short[]) array;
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
    public Short get(int index) {
        return getBoxed(index);
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<Short> iterator() {
        return new ShortArrayIterator(this.array);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return this.array.length;
    }

    public Short getBoxed(int index) {
        return this.array[index];
    }
    
    @Override
    public void set(int index, Short val) {
        // Unboxing a null val throws NullPointerException, and an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        array[index] = val;
    }
}
