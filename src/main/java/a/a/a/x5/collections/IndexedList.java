package a.a.a.x5.collections;

/**
 * SortedMap's key and value views implement this read-only, throwing from insert, set, removeAt.
 */
public interface IndexedList<T> extends MutableCollection<T> {
    int indexOf(Object obj);

    void insert(int i, Object obj);

    Object get(int i);

    void removeAt(int i);

    void set(int index, Object value);
}
