/*
 * A keyed collection of key/value pairs, with lookup by key and a key presence test.
 */
package app.collections4;

public interface Dictionary<TKey, TValue> extends Collection2<KeyValuePair<TKey, TValue>> {

    public TValue get(Object key);

    public boolean containsKey(Object key);
}
