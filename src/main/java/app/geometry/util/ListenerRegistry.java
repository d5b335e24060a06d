/*
 * Static helpers that replace the source a key holds and drop cached decoders for a changed
 * object.
 */
package app.geometry.util;

import app.imaging.Bounded;
import app.imaging.Renderer;

/**
 * Sets the source a CacheKey holds: a null value clears it, any other is wrapped anew.
 */
public final class ListenerRegistry {

    private ListenerRegistry() {
    }

    public static void setListener(CacheKey holder, Renderer value) {
        // Locking the holder makes concurrent replacements happen one at a time, and each set
        // stores a new wrapper instead of changing the old one.
        synchronized (holder) {
            holder.setListenerRef(value == null ? null : new SourceWrapper(value));
        }
    }

    /**
     * After target's tag changed: what was cached for it under the old tag (its decoder) is
     * dropped, so the next use builds it from the new tag.
     */
    public static void refreshFor(Object target) {
        if (target instanceof Bounded) {
            DecoderCache.evict((Bounded) target);
        }
    }
}
