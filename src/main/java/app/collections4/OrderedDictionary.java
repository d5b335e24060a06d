/*
 * Extends LinkedHashMap with keys(), which returns keySet(). Keys therefore come out in
 * first-insertion order, and putting a key again keeps its place.
 */
package app.collections4;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A dictionary that hands out its keys in the order they were first added.
 */
public class OrderedDictionary<TKey, TValue> extends LinkedHashMap<TKey, TValue> {

    /**
     * Gets the keys, in insertion order.
     */
    public Set<TKey> keys() {
        return keySet();
    }
}
