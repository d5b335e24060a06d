/*
 * Holds one mutable key/value pair. Two entries are equal when both keys and both values are equal
 * under Objects.equals, and hashCode combines the same two fields so equal entries hash alike.
 */
package app.collections3;

/**
 * A key and its value, as a dictionary hands them out while it is enumerated.
 */
public class DictionaryEntry {
    private Object key;
    private Object value;

    public DictionaryEntry() {
    }

    public DictionaryEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** Copies this entry's key and value into {@code dest}. */
    public void copyInto(DictionaryEntry dest) {
        // Writes into an existing entry instead of allocating, so dest's previous key and value
        // are lost.
        dest.key = key;
        dest.value = value;
    }

    /** A copy holding the same key and value. */
    public DictionaryEntry cloneValue() {
        return new DictionaryEntry(key, value);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DictionaryEntry)) {
            return false;
        }
        DictionaryEntry e = (DictionaryEntry) o;
        return java.util.Objects.equals(key, e.key) && java.util.Objects.equals(value, e.value);
    }

    @Override
    public int hashCode() {
        // Null parts count as 0; for example, key hash 2 and value hash 5 give 2 * 31 + 5 = 67.
        return java.util.Objects.hashCode(key) * 31 + java.util.Objects.hashCode(value);
    }
}
