/*
 * A static helper that emulates an out parameter by writing into the first slot of an array the
 * caller supplies.
 */
package app.generic;

import java.util.Map;

/**
 * Dictionary lookups with an out value (TryGetValue).
 */
public final class DictionaryLookup {
    private DictionaryLookup() {
    }

    /** Stores the value of key in value[0] and answers whether the map has the key. */
    public static <K, V> boolean tryGet(Map<K, V> map, K key, V[] value) {
        // The check uses containsKey rather than the result of get, so a key mapped to null still
        // answers true.
        if (map.containsKey(key)) {
            value[0] = map.get(key);
            return true;
        }
        // The slot is cleared on a miss, so no earlier value is left in it; the array needs at
        // least one slot, or the write throws.
        value[0] = null;
        return false;
    }
}
