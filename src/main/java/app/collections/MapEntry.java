/*
 * A mutable key-value pair used as a Map.Entry, with value equality and copying. Equality and
 * hashCode both depend on key and value, and every copying method makes a new entry that holds the
 * same key and value references.
 */
package app.collections;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.fax.tasks.Annotation2;

import java.util.Map;

@Annotation2
public class MapEntry extends BaseHolder<MapEntry> implements Map.Entry {
    /**
     * While true, equals treats null like any other non-match and returns false; when false, a
     * null argument raises AssertionError.
     */
    private static boolean checksEnabled = true;
    private Object key;
    private Object value;

    public MapEntry() {
    }

    public MapEntry(Object key2, Object value2) {
        this.key = key2;
        this.value = value2;
    }

    /** A new entry with the same key and value. */
    public MapEntry cloneEntry() {
        return new MapEntry(this.key, this.value);
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object rhs) {
        if (!checksEnabled && rhs == null) {
            throw new AssertionError();
        } else if (ArrayUtil.referenceEquals(null, rhs)) {
            return false;
        } else {
            if (ArrayUtil.referenceEquals(this, rhs)) {
                return true;
            }
            if (!(rhs instanceof MapEntry)) {
                return false;
            }
            MapEntry other = (MapEntry) rhs;
            // Another MapEntry is equal when both its key and value match by
            // ArrayUtil.objectEquals; a subclass instance can be equal too.
            if (ArrayUtil.objectEquals(other.key, this.key) && ArrayUtil.objectEquals(other.value, this.value)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public Object getKey() {
        return this.key;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        Object object = this.key;
        // Example: key hash 2 and value hash 5 give 2 * 31 + 5 = 67; a null key or value counts as
        // 0.
        int result = (object != null ? object.hashCode() : 0) * 31;
        Object object2 = this.value;
        return result + (object2 != null ? object2.hashCode() : 0);
    }

    @Override
    public Object setValue(Object value2) {
        // Returns the value that was replaced.
        Object value3 = this.value;
        this.value = value2;
        return value3;
    }

    @Override
    public Object copyObject() {
        return copy();
    }

    @Override
    public void assign(Object rhs) {
        // Writes this entry's key and value into rhs, not the reverse.
        copyTo((MapEntry) rhs);
    }

    public MapEntry copy() {
        MapEntry result = new MapEntry();
        copyTo(result);
        return result;
    }

    public void copyTo(MapEntry instance) {
        instance.key = this.key;
        instance.value = this.value;
    }
}
