/*
 * Holds one key and one value as untyped references and casts them to TKey and TValue only when
 * they are read. Equality, hashing and copying all work field by field on the two references.
 * HashDictionary's enumerators create one pair for each entry they visit and use an empty pair as
 * the target of copyTo.
 */
package app.collections4;

import app.convert.ObjectHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.TypedValue;

/**
 * Represents a key/value pair.
 */
public class KeyValuePair<TKey, TValue> extends TypedValue<KeyValuePair> {

    private Object key;

    private Object value;

    /**
     * Leaves key and value null; copy starts from such an empty pair.
     */
    public KeyValuePair() {
    }

    public KeyValuePair(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object other) {

        assert other != null;

        if (ObjectHelper.isSameRef(null, other)) {
            return false;
        }

        if (ObjectHelper.isSameRef(this, other)) {
            return true;
        }

        if (!(other instanceof KeyValuePair)) {
            return false;
        }

        KeyValuePair otherpair = (KeyValuePair) other;
        // Pairs match when both keys and both values match under ObjectHelper.equalsNullSafe.
        return ObjectHelper.equalsNullSafe(otherpair.key, key)
                && ObjectHelper.equalsNullSafe(otherpair.value, value);
    }

    @SuppressWarnings("unchecked")
    public TKey getKey() {
        return (TKey) this.key;
    }

    @SuppressWarnings("unchecked")
    public TValue getValue() {
        return (TValue) this.value;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0: key hash 1 and value hash 2 give 31*1 + 2 = 33.
        int hashCode = 0;
        hashCode = 31 * hashCode + (this.key != null ? this.key.hashCode() : 0);
        hashCode = 31 * hashCode + ((this.value != null) ? this.value.hashCode() : 0);
        return hashCode;
    }
    @Override
    public Object deepClone() {
        return copy();
    }

    public KeyValuePair copy() {
        KeyValuePair other = new KeyValuePair();
        copyTo(other);
        return other;
    }

    /**
     * Copies the two references, so both pairs then share the same key and value objects.
     */
    public void copyTo(KeyValuePair other) {
        other.key = key;
        other.value = value;
    }

    @Override
    public String toString() {

        // A null key or value shows as an empty string between the brackets and the separator.
        return StringUtil.concat("[",
                getKey() != null ? getKey().toString() : "",
                ", ",
                getValue() != null ? getValue().toString() : "", "]");
    }
}
