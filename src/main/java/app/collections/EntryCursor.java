package app.collections;

/**
 * A cursor over key-value entries that also exposes the current key, value and entry.
 */
public interface EntryCursor<T> extends Cursor2<T> {
    Object getKey();

    Object getValue();

    MapEntry current();
}
