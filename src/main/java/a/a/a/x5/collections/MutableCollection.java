package a.a.a.x5.collections;

/**
 * Basic collection contract; implementations here may throw from unsupported mutators.
 */
public interface MutableCollection<T> extends Enumerable<T> {
    void clear();

    void add(Object obj);

    void copyTo(Object[] array, int index);

    int size();

    boolean remove(Object obj);
}
