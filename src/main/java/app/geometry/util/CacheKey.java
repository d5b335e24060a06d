/*
 * Pairs a fixed owner with a replaceable source reference that other threads read without locking.
 */
package app.geometry.util;

/**
 * Holds the source of an image, wrapped in a SourceWrapper; ListenerRegistry sets and clears it.
 */
public final class CacheKey {
    private final Object owner;
    /**
     * Volatile, so a reader sees the latest wrapper set under the registry's lock without taking
     * that lock itself.
     */
    private volatile SourceWrapper listenerRef;

    public CacheKey(Object owner) {
        this.owner = owner;
    }

    public Object getOwner() {
        return this.owner;
    }

    /**
     * The wrapped source, or null while none is set.
     */
    public SourceWrapper getListenerRef() {
        return this.listenerRef;
    }

    void setListenerRef(SourceWrapper value) {
        this.listenerRef = value;
    }
}
