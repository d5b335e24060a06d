/*
 * Adds reset to Iterator. Implementations that cannot restart inherit the default, which always
 * throws NotSupportedException.
 */
package app.collections3;

import app.convert.NotSupportedException;

/**
 * Walks a collection (an IEnumerator): hasNext/next, and reset to start again where the
 * collection allows it.
 */
public interface ElementEnumerator<T> extends java.util.Iterator<T> {
    /** Goes back to before the first element. */
    default void reset() {
        throw new NotSupportedException("Reset is not supported.");
    }
}
