/*
 * Adapts a float[] to FlatArray; reads box to Float, writes unbox, and both act on the array given
 * to the constructor.
 */
package a.a.a.x5.b.a.flatarray;

import java.util.Iterator;

/**
 * Wrapper for float array
 */
public class FloatArray<T extends Float> extends AbstractFlatArray<Float> {

    private final float[] array;

    public FloatArray(Object array) {

        // The float[] is kept by reference rather than copied; passing any other array type throws
        // ClassCastException.
        this.array = (float[]) array;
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
    public Float get(int index) {
        return getBoxed(index);
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<Float> iterator() {
        // The iterator moves its index forward in hasNext, so calling hasNext twice skips an
        // element and next before hasNext reads index minus one.
        return new FloatArrayIterator(this.array);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return this.array.length;
    }

    public Float getBoxed(int index) {
        return this.array[index];
    }

    @Override
    public void set(int index, Float val) {
        array[index] = val;
    }
}
