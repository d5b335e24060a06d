/*
 * A path element holding an end point and a direction flag; the setters use the parser's names and
 * the getters the renderer's.
 */
package app.path;

import app.image.composite.FrameNode;
import app.imaging.FloatPoint;

/**
 * A quarter ellipse to a point, leaving the current point along the x axis (horizontal) or the
 * y axis.
 */
public class AxisSegment extends PathElement {
    private FloatPoint point;
    private boolean horizontal;

    public AxisSegment(FrameNode owner) {
        super(owner);
    }

    public final void setPoint(FloatPoint point) {
        this.point = point;
    }

    /** The renderer's names: the end point, and whether the arc leaves along the x axis. */
    public final FloatPoint getOrigin() {
        return this.point;
    }

    /**
     * Returns the flag set by setHorizontal; false until it is set.
     */
    public final boolean isInverted() {
        return this.horizontal;
    }

    public final void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }
}
