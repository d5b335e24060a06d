package a.a.a.x5.collections;

/**
 * SortedMap's key and value views implement this read-only, throwing from insert, set, removeAt.
 */
public interface IndexedList<T> extends MutableCollection<T> {
    int indexOf(Object obj);

    void insert(int i, Object obj);

    T get(int i);

    void removeAt(int i);

    Object set(int index, T value);

    // Other names the library's lists use for the members above; a list overrides the ones it uses.

    @SuppressWarnings("unchecked")
    default void setItem(int index, Object value) {
        set(index, (T) value);
    }

    default int findIndex(Object obj) {
        return indexOf(obj);
    }

    default int indexOfItem(Object obj) {
        return indexOf(obj);
    }

    /** A Java iterator over the items, in order (the enumerator under another name). */
    default java.util.Iterator<T> itemIterator() {
        return enumerator();
    }

    /** The same removal under the name some lists use. */
    default void removeItemAt(int index) {
        removeAt(index);
    }

    default Object getItem(int index) {
        return get(index);
    }

    default Object getAt(int index) {
        return get(index);
    }

    default void addItem(T item) {
        add(item);
    }

    default void insertItem(int index, Object value) {
        insert(index, value);
    }

    default void insertAt(int index, Object value) {
        insert(index, value);
    }

    default boolean removeItem(Object obj) {
        return remove(obj);
    }
}
