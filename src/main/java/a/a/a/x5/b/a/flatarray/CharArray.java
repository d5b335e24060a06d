/*
 * Adapts a char[] to FlatArray, boxing to Character on reads and unboxing on writes to the one
 * shared array.
 */
package a.a.a.x5.b.a.flatarray;

import java.util.Iterator;

/**
 * Wrapper for char array
 */
public class CharArray<T extends Character> extends AbstractFlatArray<Character> {

    private final char[] array;

    public CharArray(Object array) {

        // No copy is made: changes made through set appear in the caller's char[] and in getArray;
        // a non-char[] argument throws ClassCastException.
        this.array = (char[]) array;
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
    public Character get(int index) {
        return getBoxed(index);
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<Character> iterator() {
        // Each call starts a fresh iterator before index 0; it advances inside hasNext, so every
        // next must follow exactly one hasNext.
        return new CharArrayIterator(this.array);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return this.array.length;
    }

    public Character getBoxed(int index) {
        return this.array[index];
    }
    
    @Override
    public void set(int index, Character val) {
        array[index] = val;
    }
}
