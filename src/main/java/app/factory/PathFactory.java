/*
 * Converts a path slot to a GlyphPath by passing the handle's point and type arrays to its
 * constructor.
 */
package app.factory;

import app.handles.PathHandle;
import a.a.a.x5.b.a.paint2.GlyphPath;

/**
 * Builds the path an EMF+ Path object describes.
 */
public final class PathFactory {
    private PathFactory() {
    }

    /** An empty slot (null) gives an empty path. */
    public static GlyphPath createGlyphPath(PathHandle handle) {
        // A filled slot with zero points also gives an empty path; getPoints must not return null
        // for a filled slot.
        if (handle == null || handle.getPoints().length == 0) {
            return new GlyphPath();
        }
        return new GlyphPath(handle.getPoints(), handle.getTypes());
    }
}
