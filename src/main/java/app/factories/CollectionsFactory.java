/*
 * Each call returns a new Attributes instance typed as KeyedCollection, so callers share no
 * instance and do not depend on the concrete class.
 */
package app.factories;

import app.collections.Attributes;
import app.collections.KeyedCollection;

/**
 * Creates the library's default key/value collection, a hash table.
 */
public final class CollectionsFactory {
    private CollectionsFactory() {
    }

    public static KeyedCollection create() {
        return new Attributes();
    }
}
