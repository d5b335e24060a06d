/*
 * Wraps a HashMap with a fallback value fixed at construction: get uses it for absent keys, the
 * other readers go to the map directly, and put replaces any earlier value for the same key.
 */
package app.css.keyword;

import java.util.HashMap;

/**
 * Table from keys to values. get answers the table's missing value for an absent key, lookup
 * answers null.
 */
public class KeywordLookup<K, V> {

    private final HashMap<K, V> entries = new HashMap<K, V>();
    private final V missing;

    public KeywordLookup() {
        this(null);
    }

    public KeywordLookup(V missing) {
        this.missing = missing;
    }

    public void put(K key, V value) {
        entries.put(key, value);
    }

    public V get(K key) {
        V value = entries.get(key);
        // A null from the map is ambiguous, so containsKey decides: a key stored with null gives
        // null, only an absent key gives missing.
        return value != null || entries.containsKey(key) ? value : missing;
    }

    public V lookup(K key) {
        return entries.get(key);
    }

    public boolean containsKey(K key) {
        return entries.containsKey(key);
    }

    public boolean contains(K key) {
        return entries.containsKey(key);
    }

    public int size() {
        return entries.size();
    }
}
