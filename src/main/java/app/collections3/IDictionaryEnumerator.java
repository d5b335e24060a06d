/*
 * Walks a dictionary. getEntry, nextEntry and currentEntry all build a fresh DictionaryEntry from
 * getKey and getValue at the current position, without advancing.
 */
package app.collections3;

/**
 * Walks a dictionary: each step stands on a key and its value.
 */
public interface IDictionaryEnumerator<T> extends ElementEnumerator<T> {
    Object getKey();

    Object getValue();

    /** The current key and value together. */
    default DictionaryEntry getEntry() {
        return new DictionaryEntry(getKey(), getValue());
    }

    default DictionaryEntry nextEntry() {
        return getEntry();
    }

    default DictionaryEntry currentEntry() {
        return getEntry();
    }
}
