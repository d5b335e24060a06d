/*
 * Sets out the contract of a list reached by index, built on ICollection. append and insert
 * forward to appendItem and insertAt. removeItem is written only with size, itemAt and removeAt,
 * so an implementation gets removal by value without writing it.
 */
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

    /** appendItem under the name some lists use (IList.Add). */
    default int append(Object value) {
        return appendItem(value);
    }

    /** insertAt under the name some lists use (IList.Insert). */
    default void insert(int index, Object value) {
        insertAt(index, value);
    }

    /** The list as the array-like object it stands for; a list that is not an array gives itself. */
    default Object asArray() {
        return this;
    }

    /** A copy of the list (ICloneable.Clone); lists that cannot be copied throw. */
    default Object duplicate() {
        // By default any attempt to copy throws NotSupportedException; a list that can be copied
        // must override this.
        throw new app.convert.NotSupportedException("This list cannot be copied.");
    }

    /** Removes the first item equal to value; nothing when there is none. */
    default void removeItem(Object value) {
        for (int i = 0; i < size(); i++) {
            Object item = itemAt(i);
            // Compares with equals and handles null on either side. Removing a from [a, b, a]
            // leaves [b, a], because the loop returns after the first match.
            if (item == null ? value == null : item.equals(value)) {
                removeAt(i);
                return;
            }
        }
    }

    /** No list is exempt from the evaluation limit's trimming. */
    default boolean isExempt() {
        return false;
    }
}
