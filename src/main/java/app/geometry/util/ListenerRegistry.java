package app.geometry.util;

import app.imaging.Renderer;

/**
 * Sets the source a CacheKey holds: a null value clears it, any other is wrapped anew.
 */
public final class ListenerRegistry {

    private ListenerRegistry() {
    }

    public static void setListener(CacheKey holder, Renderer value) {
        synchronized (holder) {
            holder.setListenerRef(value == null ? null : new SourceWrapper(value));
        }
    }
}
