/*
 * Holds one key and one value as an untyped pair that compares, hashes and prints by both parts.
 * When the class loads, a static block registers EntryFactory with ValueConverter, so the
 * converter can build empty pairs. Copies are shallow. copy, clone and cloneValue create a new
 * pair and fill it through copyTo. assign also goes through copyTo, writing this pair's references
 * into the argument. No key or value object is ever cloned.
 */
package a.a.a.x5.collections;

import app.fax.tasks.TypeMarker;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;

@TypeMarker
public class KeyValuePair<TKey, TValue> extends BaseHolder<KeyValuePair> {
    private Object key;
    private Object value;

    static {
        ValueConverter.registerFactory(KeyValuePair.class, new EntryFactory());
    }

    public KeyValuePair() {
    }

    public KeyValuePair(Object key2, Object value2) {
        this.key = key2;
        this.value = value2;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object value2) {
        if (ArrayUtil.referenceEquals(null, value2)) {
            return false;
        }
        if (ArrayUtil.referenceEquals(this, value2)) {
            return true;
        }
        if (!(value2 instanceof KeyValuePair)) {
            return false;
        }
        KeyValuePair obj = (KeyValuePair) value2;
        // Pairs are equal only when both the key and the value match under
        // ArrayUtil.equalNullSafe, checked in that order.
        return ArrayUtil.equalNullSafe(obj.key, this.key) && ArrayUtil.equalNullSafe(obj.value, this.value);
    }

    @SuppressWarnings("unchecked")
    public final TKey getKey() {
        return (TKey) this.key;
    }

    @SuppressWarnings("unchecked")
    public final TValue getValue() {
        return (TValue) this.value;
    }

    @Override
    public int hashCode() {
        int i;
        Object obj = this.key;
        int i2 = 0;
        if (obj != null) {
            i = obj.hashCode();
        } else {
            i = 0;
        }
        // The hash is the key hash times 31 plus the value hash, with null counting as 0. For
        // example, key hash 2 and value hash 5 give 67.
        int i3 = i * 31;
        Object obj2 = this.value;
        if (obj2 != null) {
            i2 = obj2.hashCode();
        }
        return i3 + i2;
    }

    @Override
    public String toString() {
        String[] strArr = new String[5];
        strArr[0] = "[";
        Object keyObject = this.key;
        // A null part prints as an empty string, so key "a" with a null value gives "[a, ]".
        strArr[1] = keyObject != null ? keyObject.toString() : "";
        strArr[2] = ", ";
        Object valueObject = this.value;
        strArr[3] = valueObject != null ? valueObject.toString() : "";
        strArr[4] = "]";
        return StringUtils.concatStrings(strArr);
    }

    @Override
    public Object cloneValue() {
        return copy();
    }

    @Override
    public void assign(Object other) {
        // Copies this pair's key and value into other. The argument must be a KeyValuePair, or the
        // cast throws ClassCastException.
        copyTo((KeyValuePair) other);
    }

    public final KeyValuePair copy() {
        KeyValuePair result = new KeyValuePair();
        copyTo(result);
        return result;
    }

    public final void copyTo(KeyValuePair other) {
        other.key = this.key;
        other.value = this.value;
    }
}
