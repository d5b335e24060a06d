/*
 * Pluggable equality and hashing, taking untyped arguments, used to place and match keys.
 */
package app.collections4;

public interface EqualityComparer<T> {

    public int getHashCode(Object x);

    public boolean areEqual(Object x, Object y);
}
