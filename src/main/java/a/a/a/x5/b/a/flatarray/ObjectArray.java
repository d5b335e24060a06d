/*
 * Adapts any array of references to FlatArray, storing and returning elements without boxing. wrap
 * uses it for every array whose element type is not primitive.
 */
package a.a.a.x5.b.a.flatarray;

import java.util.Iterator;

public class ObjectArray<T> extends AbstractFlatArray<T> {

    private Object[] array;

    private Class<T> componentType;

    public ObjectArray(Class<T> componentType, Object array) {
        // Throws ClassCastException unless the argument is an array of references; the array is
        // shared with the caller, not copied.
        this.array = (Object[]) array;
        this.componentType = componentType;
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
    public T get(int index) {
        // The cast to T is unchecked and does nothing at runtime, so an element of the wrong type
        // only fails where the caller uses it as T.
        return (T) this.array[index];
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<T> iterator() {
        return new ObjectArrayIterator<>(this.array);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return this.array.length;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void set(int index, Object val) {
        // Takes Object rather than T, so the compiler checks nothing; the array itself throws
        // ArrayStoreException if val does not fit its runtime element type.
        array[index] = val;
    }
}
