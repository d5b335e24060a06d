/*
 * Describes a key/value collection whose lookup is just another name for get, so both return null
 * for an absent key.
 */
package app.collections3;

/**
 * A collection of key/value pairs (IDictionary); its enumerator stands on entries.
 */
public interface IDictionaryBase extends ICollection {
    /** The value for the key, or null when absent. */
    Object get(Object key);

    /** Adds a pair; the key must not be present yet. */
    void add(Object key, Object value);

    boolean contains(Object key);

    default Object lookup(Object key) {
        return get(key);
    }
}
