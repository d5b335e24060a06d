/*
 * Defines every member of a walkable collection in terms of iterator(), so an implementation only
 * has to supply iterator() and can override size when counting by a walk is too slow. The alias
 * names (getCount, enumerator, fieldIterator, writeEntries and the rest) all end in size,
 * getEnumerator, getSyncRoot or copyTo.
 */
package app.collections3;

import app.convert.ArrayView;

import java.util.Iterator;

/**
 * A collection that can be walked, counted and copied into an array (ICollection/IEnumerable).
 * The library's collections name these members in several ways; each name here leads to the
 * basic ones (iterator and size), so a collection overrides the names it uses.
 */
public interface ElementCollection<T> extends Iterable<T> {
    /** The number of elements; by default counted by walking the collection. */
    default int size() {
        // Each call starts a fresh iterator and visits every element, so the cost grows with the
        // collection.
        int n = 0;
        for (Iterator<T> it = iterator(); it.hasNext(); it.next()) {
            n++;
        }
        return n;
    }

    default int getCount() {
        return size();
    }

    /** An enumerator over the elements. */
    default ElementEnumerator getEnumerator() {
        final Iterator<T> it = iterator();
        // An iterator that already supports reset is handed out as it is; anything else is
        // wrapped.
        if (it instanceof ElementEnumerator) {
            return (ElementEnumerator) it;
        }
        return new ElementEnumerator<T>() {
            private Iterator<T> current = it;

            @Override
            public boolean hasNext() {
                return current.hasNext();
            }

            @Override
            public T next() {
                return current.next();
            }

            @Override
            public void reset() {
                // Restarts by asking the collection for a new iterator, so a pass after reset sees
                // the collection as it is at that moment.
                current = iterator();
            }
        };
    }

    default ElementEnumerator elementIterator() {
        return getEnumerator();
    }

    default ElementEnumerator enumerator() {
        return getEnumerator();
    }

    default ElementEnumerator createIterator() {
        return getEnumerator();
    }

    default ElementEnumerator fieldIterator() {
        return getEnumerator();
    }

    /** The object to lock on to use the collection from several threads. */
    default Object getSyncRoot() {
        return this;
    }

    default Object getSelf() {
        return getSyncRoot();
    }

    default Object getLock() {
        return getSyncRoot();
    }

    default boolean isSynchronized() {
        return false;
    }

    /** Copies the elements into the array from index on. */
    default void copyTo(ArrayView array, int index) {
        // Writes consecutive slots: three elements copied at index 2 land in slots 2, 3 and 4.
        for (T item : this) {
            array.set(index++, item);
        }
    }

    default void writeEntries(ArrayView array, int index) {
        copyTo(array, index);
    }

    default void fillArray(ArrayView array, int index) {
        copyTo(array, index);
    }
}
