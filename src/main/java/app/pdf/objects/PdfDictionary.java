/*
 * Observable wrapper over a map of string-keyed entries. Subclasses write through put, which
 * raises a change event, and read through getOrCreate.
 */
package app.pdf.objects;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.HashDictionary;

public abstract class PdfDictionary extends ObservableObject {
    private HashDictionary<String, Object> entries;

    protected PdfDictionary() {
        this.entries = new HashDictionary<>();
    }

    protected PdfDictionary(HashDictionary<String, Object> entries2) {
        this.entries = entries2;
    }

    public final HashDictionary<String, Object> getEntries() {
        return this.entries;
    }

    /**
     * Replaces the value of an existing key or adds a new key, then fires one change event per
     * call, even when the value is unchanged.
     */
    protected final void put(String key, Object value) {
        if (this.entries.containsKey(key)) {
            this.entries.set(key, value);
        } else {
            this.entries.add(key, value);
        }
        fireChanged();
    }

    /**
     * A missing key gets a fresh instance from ValueConverter.instantiate and is stored without a
     * change event. The stored value is cast to T unchecked.
     */
    protected final <T> T getOrCreate(Class<T> cls, String key) {
        if (!this.entries.containsKey(key)) {
            this.entries.add(key, ValueConverter.instantiate(cls));
        }
        return (T) this.entries.get(key);
    }
}
