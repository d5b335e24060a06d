/*
 * Base for equality comparers. The default treats two nulls as equal and hashes null to 0, and
 * otherwise uses the objects' own equals and hashCode.
 */
package app.collections4;

public abstract class EqualityComparerBase<T> implements EqualityComparer<T> {

    public abstract boolean areEqual(Object x, Object y);

    public final static class DefaultEqualityComparer<T> extends EqualityComparerBase<T> {

        public final int getHashCode(Object x) {

            return (x == null) ? 0 : x.hashCode();
        }

        public final boolean areEqual(Object x, Object y) {

            return x == null ? y == null : x.equals(y);
        }
    }
}
