package a.a.a.x5.b.a.flatarray;

import app.array.ArrayBase;

/**
 * Index-based view over one native array; get returns boxed values for primitive arrays, and set
 * writes into that same array, so changes show through getArray.
 */
public interface FlatArray<T> extends Iterable<T> {

    /**
     * Gets whether the collection was constructed from a native array.
     * @return returns true if the collection was constructed from a native array
     */
    boolean isFlat();
    
    /**
     * Returns the underlying native array
     * @return the native array
     */
    Object getArray();
    
    /**
     * Returns flat array representation of this collection
     * @return flat array representation
     */
    ArrayBase asFlatArray();

    /**
     * Returns a value from the collection
     * @param index the index of the value
     * @return the value at the requested index
     */
    T get(int index);
    
    /**
     * Returns the size of the collection
     * @return the size of the collection
     */
    int size();
    
    /**
     * Sets a value in the collection
     * @param index the index of the array to modify
     * @param val the new value to set
     */
    void set(int index, T val);
}
