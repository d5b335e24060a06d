package app.collections;

/**
 * Iterable that also exposes its iterator as the Cursor2 type.
 */
public interface Traversable<T> extends Iterable<T> {
    Cursor2<T> cursor();

    /** Walks the elements with the traversal's own cursor. */
    @Override
    default java.util.Iterator<T> iterator() {
        return cursor();
    }
}
