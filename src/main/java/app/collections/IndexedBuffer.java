package app.collections;

/**
 * Position-based access. removeAt here takes an index, unlike KeyedCollection's key form.
 */
public interface IndexedBuffer extends Buffer2 {
    Object get(int i);

    int indexOf(Object obj);

    void removeAt(int i);
}
