package app.collections;

/**
 * Position-based access. removeAt here takes an index, unlike KeyedCollection's key form.
 */
public interface IndexedBuffer extends Buffer2 {
    Object get(int i);

    int indexOf(Object obj);

    void removeAt(int i);

    /** Appends an item and gives its index (IList.Add); a fixed view does not support it. */
    default int addItem(Object obj) {
        throw new app.convert.UnsupportedFormatException("IList::Add not supported");
    }
}
