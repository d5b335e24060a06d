package app.collections;

import a.a.a.x5.b.a.array.SystemArray;

/**
 * A traversable collection that reports its size and copies its elements into an array at an
 * index.
 */
public interface Buffer2<T> extends Traversable<T> {
    void copyTo(SystemArray systemArray, int i);

    Object self();

    int size();
}
