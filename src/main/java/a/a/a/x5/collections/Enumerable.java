package a.a.a.x5.collections;

import app.collections.Traversable;

/**
 * Implementations here return this same enumerator from iterator().
 */
public interface Enumerable<T> extends Traversable<T> {
    /** An enumerator over the elements; implementations name it enumerator(). */
    Enumerator<T> enumerator();

    default Enumerator<T> openEnumerator() {
        return enumerator();
    }
}
