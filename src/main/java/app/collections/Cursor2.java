package app.collections;

import java.util.Iterator;

/**
 * An Iterator subtype that the collections' cursors return from cursor().
 */
public interface Cursor2<T> extends Iterator<T> {
    @Override
    boolean hasNext();

    @Override
    T next();
}
