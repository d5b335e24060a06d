package app.collections;

/**
 * Key/value collection whose cursor walks entries rather than bare keys.
 */
public interface KeyedCollection extends Buffer2 {
    boolean containsKey(Object obj);

    Object removeAt(Object obj);

    void put(Object obj, Object obj2);

    Buffer2 keySet();

    EntryCursor cursor();

    void replace(Object obj, Object obj2);

    void removeKey(Object obj);

    /** The value for the key (the indexer); by default the keyed read removeAt gives. */
    default Object get(Object key) {
        return removeAt(key);
    }

    /** Adds an entry; by default as replace does. */
    default void add(Object key, Object value) {
        replace(key, value);
    }
}
