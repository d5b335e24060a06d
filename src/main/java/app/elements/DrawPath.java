/*
 * Keeps a path's raw svg:d text next to the parsed commands; the two are set separately, so
 * nothing here keeps them in step.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.path.PathElement;
import app.shapes.PathOwner;
/**
 * A path shape (draw:path) built from its svg:d data.
 */
public class DrawPath extends PathOwner {
    private String pathData;
    /**
     * Null until setPath runs, unlike Connector's path, which starts as an empty array.
     */
    private PathElement[] path;

    public DrawPath(FrameNode parent) {
        super(parent);
    }

    public final String getPathData() {
        return this.pathData;
    }

    public final void setPathData(String pathData) {
        this.pathData = pathData;
    }

    public final void setPath(PathElement[] path) {
        this.path = path;
    }

    public final PathElement[] getPath() {
        return this.path;
    }
}
