/*
 * Holds a connector's two end points and its parsed path; the getters return what the setters
 * stored, and the arrows come from the inherited style.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.path.PathElement;
import app.shapes.PathOwner;
import app.shapes.ShapeStyle;
/**
 * A connector (draw:connector): a line or path from start to end whose ends may carry markers. Its path is built from svg:d.
 */
public class Connector extends PathOwner {
    private FloatPoint start;
    private FloatPoint end;
    /**
     * Starts as an empty array, so getSubPaths and getSegments return no segments rather than null
     * until setPath is called.
     */
    private PathElement[] path = new PathElement[0];

    public Connector(FrameNode parent) {
        super(parent);
    }

    public final FloatPoint getStart() {
        return this.start;
    }

    public final void setStart(FloatPoint start) {
        this.start = start;
    }

    public final FloatPoint getEnd() {
        return this.end;
    }

    public final void setEnd(FloatPoint end) {
        this.end = end;
    }

    public final void setPath(PathElement[] path) {
        this.path = path;
    }

    /** The path's segments (the renderer's name for them). */
    public final PathElement[] getSubPaths() {
        return this.path;
    }

    /**
     * Returns the same array as getSubPaths, so a change made through one is seen through the
     * other.
     */
    public final PathElement[] getSegments() {
        return this.path;
    }

    /** The style, which holds the line-end markers and their widths. */
    public final ShapeStyle getArrows() {
        return getStyle();
    }
}
