/*
 * HashDictionary with Object-typed accessors that skip the generic key and value types.
 */
package app.map;

import app.collections4.HashDictionary;

public final class ObjectMap<TKey, TValue> extends HashDictionary<TKey, TValue> {
    public ObjectMap() {
    }

    public ObjectMap(int capacity) {
        super(capacity);
    }

    /**
     * The one-slot array stands in for an out parameter, and the boolean from tryGetValue is not
     * used. Slot 0 starts as null, so a null result does not tell a missing key from a stored
     * null.
     */
    public final Object lookup(Object key) {
        Object[] outValue = new Object[1];
        super.tryGetValue((TKey) key, outValue);
        return outValue[0];
    }

    /**
     * Neither key nor value is type-checked here.
     */
    public final void put(Object key, Object value) {
        super.set(key, value);
    }
}
