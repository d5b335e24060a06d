/*
 * Key equality and hashing for a Comparer: hashKey and equalKeys handle identity and null
 * themselves and pass only non-null keys on to the abstract hashValue and equalValues.
 * DefaultEquivalence implements both with the objects' own hashCode and equals.
 */
package app.collect.util;

import a.a.a.x5.collections.Comparer;
import app.fax.tasks.TypeMarker;

@TypeMarker
public abstract class Equivalence<T> implements Comparer<T> {
    private static Equivalence DEFAULT = new DefaultEquivalence<>();

    @Override
    public int hashKey(Object object) {
        return object == null ? 0 : this.hashValue(object);
    }

    @Override
    public boolean equalKeys(Object key1, Object key2) {
        // The same reference, including two nulls, counts as equal without calling equalValues.
        if (key1 == key2) {
            return true;
        }
        if (key1 == null || key2 == null) {
            return false;
        }
        return this.equalValues(key1, key2);
    }

    @Override
    public abstract int hashValue(Object object);

    @Override
    public abstract boolean equalValues(Object key1, Object key2);

    @TypeMarker
    public static final class DefaultEquivalence<T> extends Equivalence<T> {
        @Override
        public final int hashValue(Object value) {
            return value == null ? 0 : value.hashCode();
        }

        @Override
        public final boolean equalValues(Object key1, Object key2) {
            return key1 == null ? key2 == null : key1.equals(key2);
        }
    }
}
