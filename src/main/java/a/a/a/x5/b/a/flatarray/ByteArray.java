/*
 * Adapts a byte[] to FlatArray; get and the iterator box each byte, and set unboxes into the same
 * array.
 */
package a.a.a.x5.b.a.flatarray;

import java.util.Iterator;

/**
 * Wrapper for byte array
 */
public class ByteArray<T extends Byte> extends AbstractFlatArray<Byte> {

    private final byte[] array;

    public ByteArray(Object array) {

        // The array is held by reference, so the caller and getArray see every later set; any
        // other array type throws ClassCastException here.
        this.array = (byte[]) array;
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
    public Byte get(int index) {
        return getBoxed(index);
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<Byte> iterator() {
        return new ByteArrayIterator(this.array);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return this.array.length;
    }

    public Byte getBoxed(int index) {
        return this.array[index];
    }
    
    @Override
    public void set(int index, Byte val) {
        // Unboxing a null val throws NullPointerException, and an index outside 0 to size minus 1
        // throws ArrayIndexOutOfBoundsException.
        array[index] = val;
    }
}
