/*
 * Holds a serialization backend and a growable list pairing classes with codecs. createContext is
 * the factory that installs a Serializer as the backend, because the plain constructor leaves it
 * null.
 */
package app.cache.config;

import app.serialization.Codec;
import app.serialization.Store;
import app.codec.field.Serializer;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;
import a.a.a.x5.collections.KeyValuePair;

public class CacheContext {
    private Store backend;
    /**
     * Starts empty, and getCodecs returns this same list, so callers add their class-to-codec
     * pairs to it directly.
     */
    private final IndexedList<KeyValuePair<Class, Codec>> codecs = new GrowableList<>();

    public static CacheContext createContext() {
        CacheContext ctx = new CacheContext();
        ctx.backend = new Serializer();
        return ctx;
    }

    public final Store getBackend() {
        return this.backend;
    }

    public final IndexedList<KeyValuePair<Class, Codec>> getCodecs() {
        return this.codecs;
    }
}
