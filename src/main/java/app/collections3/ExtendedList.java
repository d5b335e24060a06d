package app.collections3;

/**
 * A collection whose elements are reached by index (IList).
 */
public interface ExtendedList<T> extends ICollection<T> {
    Object get(int index);

    @Override
    int size();

    boolean contains(Object value);

    void clear();

    void removeAt(int index);

    boolean isFixedSize();

    Object itemAt(int index);

    void setAt(int index, Object value);

    /** Adds at the end; returns the new item's index. */
    int appendItem(Object value);

    void insertAt(int index, Object value);

    /** No list is exempt from the evaluation limit's trimming. */
    default boolean isExempt() {
        return false;
    }
}
