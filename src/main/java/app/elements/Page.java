/*
 * Holds a marker's parsed path, the only state it adds to PathOwner; it is null until setPath
 * runs, and getPath returns the stored array itself.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.path.PathElement;
import app.shapes.PathOwner;

/**
 * A named drawing of its own (draw:marker): a path in an 11.82 x 11.82 box, drawn at line ends.
 */
public class Page extends PathOwner {
    private PathElement[] path;

    public Page(FrameNode parent) {
        super(parent);
    }

    public final void setPath(PathElement[] path) {
        this.path = path;
    }

    public final PathElement[] getPath() {
        return this.path;
    }
}
