/*
 * Maps a region slot to a BoundsSource and keeps no state between calls.
 */
package app.factory;

import app.handles.BoundsHandle;
import a.a.a.x5.b.a.paint.BoundsSource;

/**
 * Builds the region an EMF+ Region object describes.
 */
public final class BoundsFactory {
    private BoundsFactory() {
    }

    /**
     * A copy of the slot's region, so that clipping with it leaves the slot unchanged; an empty
     * slot (null) gives an infinite region.
     */
    public static BoundsSource createBounds(BoundsHandle handle) {
        if (handle == null) {
            return new BoundsSource();
        }
        // A filled slot must have a region: with getRegion returning null, copy would throw a
        // NullPointerException.
        return handle.getRegion().copy();
    }
}
