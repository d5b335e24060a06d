/*
 * Process-wide, string-keyed object store, reached through a single instance created on first use.
 */
package app.convert;

import app.collections4.HashDictionary;

public final class ContextStore {
    private static ContextStore instance;
    private final HashDictionary<String, Object> store;

    private ContextStore() {
        this.store = new HashDictionary<String, Object>();
    }

    public static ContextStore getInstance() {
        if (instance == null) {
            instance = new ContextStore();
        }
        return instance;
    }

    public final Object get(String key) {
        // The one-element array serves as an out parameter for tryGetValue and holds null before
        // the lookup.
        Object[] value = {null};
        this.store.tryGetValue(key, value);
        return value[0];
    }

    public final void put(String key, Object value) {
        // set replaces any value already stored under the key.
        this.store.set(key, value);
    }
}
