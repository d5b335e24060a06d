/*
 * Adapts a double[] to FlatArray, so callers can read, write and iterate it as boxed Double values
 * without copying.
 */
package a.a.a.x5.b.a.flatarray;

import java.util.Iterator;

/**
 * Wrapper for double array
 */
public class DoubleArray<T extends Double> extends AbstractFlatArray<Double> {

    private final double[] array;

    public DoubleArray(Object array) {

        // Only a double[] passes this cast; the reference is stored as is, so set writes into the
        // caller's array.
        this.array = (double[]) array;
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
    public Double get(int index) {
        return getBoxed(index);
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<Double> iterator() {
        return new DoubleArrayIterator(this.array);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return this.array.length;
    }

    public Double getBoxed(int index) {
        return this.array[index];
    }

    @Override
    public void set(int index, Double val) {
        // A null val fails to unbox with NullPointerException; a non-null value is written
        // straight into the wrapped slot.
        array[index] = val;
    }
}
