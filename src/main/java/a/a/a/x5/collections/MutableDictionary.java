/*
 * Adds get and set by key, and key and value collections, to a collection of pairs.
 */
package a.a.a.x5.collections;

public interface MutableDictionary<TKey, TValue> extends MutableCollection<KeyValuePair<TKey, TValue>> {
    Object get(Object obj);

    void set(Object obj, Object obj2);

    MutableCollection<TKey> keys();

    MutableCollection<TValue> values();
}
