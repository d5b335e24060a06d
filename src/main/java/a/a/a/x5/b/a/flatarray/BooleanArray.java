/*
 * Adapts a boolean[] to the FlatArray contract, boxing values on reads and unboxing them on writes
 * against the wrapped array in place.
 */
package a.a.a.x5.b.a.flatarray;

import java.util.Iterator;

/**
 * Wrapper for boolean array
 */
public class BooleanArray<T extends Boolean> extends AbstractFlatArray<Boolean> {

    private final boolean[] array;

    public BooleanArray(Object array) {

        // The caller's array is kept, not copied, so writes through set show in it and in
        // getArray; an argument that is not a boolean[] fails this cast.
        this.array = (boolean[]) array;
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
    public Boolean get(int index) {
        return getBoxed(index);
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<Boolean> iterator() {
        return new BooleanArrayIterator(this.array);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return this.array.length;
    }

    public Boolean getBoxed(int index) {
        return this.array[index];
    }
    
    @Override
    public void set(int index, Boolean val) {
        // A null val cannot be unboxed and throws NullPointerException.
        array[index] = val;
    }
}
