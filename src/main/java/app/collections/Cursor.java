package app.collections;

/**
 * Walks a collection one element at a time (hasNext/next); the elements come out as Object.
 */
@SuppressWarnings("rawtypes")
public interface Cursor<T> extends Cursor2 {
}
