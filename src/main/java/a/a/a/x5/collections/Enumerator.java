package a.a.a.x5.collections;

import app.convert.Disposable;
import app.collections.Cursor;

/**
 * Implementations here advance in hasNext, and next returns the already loaded element.
 */
public interface Enumerator<T> extends Disposable, Cursor<T> {
    @Override
    T next();

    /** Whether the iterator is an instance of type (as ValueConverter.isIteratorOf). */
    static boolean isIteratorOf(Object iterator, Class<?> type) {
        return type.isInstance(iterator);
    }
}
