/*
 * Gives a fixed rectangle whose x and y are -4194304 and whose width and height are 8388608, which
 * still fits an int, so it ends at 4194304; each call returns a new Rectangle.
 */
package app.office.engine.graphics.drawing.metafile.context;

import java.awt.Rectangle;

/**
 * The whole drawable plane of a metafile context: the bounds of an infinite region, which run
 * from -4194304 to 4194304 on both axes (the extent BoundsSource gives an infinite region).
 */
public class DisplayArea {
    private static final int EXTENT = 4194304;

    public Rectangle getBounds() {
        return new Rectangle(-EXTENT, -EXTENT, 2 * EXTENT, 2 * EXTENT);
    }
}
