package a.a.a.x5.collections;

import app.collections.Traversable;

/**
 * Implementations here return this same enumerator from iterator().
 */
public interface Enumerable<T> extends Traversable<T> {
    /**
     * An enumerator over the elements; implementations give it as enumerator(), openEnumerator()
     * or getEnumerator() (each default calls the next one).
     */
    default Enumerator<T> enumerator() {
        return getEnumerator();
    }

    default Enumerator<T> getEnumerator() {
        return openEnumerator();
    }

    default Enumerator<T> openEnumerator() {
        return enumerator();
    }

    /** A cursor over the enumerator's elements. */
    @Override
    default app.collections.Cursor2<T> cursor() {
        final Enumerator<T> e = openEnumerator();
        return new app.collections.Cursor2<T>() {
            @Override
            public boolean hasNext() {
                return e.hasNext();
            }

            @SuppressWarnings("unchecked")
            @Override
            public T next() {
                return e.next();
            }
        };
    }
}
