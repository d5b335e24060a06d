package a.a.a.x5.collections;

/**
 * Basic collection contract; implementations here may throw from unsupported mutators.
 */
public interface MutableCollection<T> extends Enumerable<T> {
    void clear();

    boolean add(T obj);

    void copyTo(Object[] array, int index);

    /** The same copy under the name some collections use. */
    default void copyToArray(Object[] array, int index) {
        copyTo(array, index);
    }

    int size();

    boolean remove(Object obj);
}
