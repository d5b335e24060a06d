/*
 * Holds four points and a direction flag, set through setPoint1 to setPoint4 and setAlternate and
 * read through getters named for the renderer.
 */
package app.path;

import app.image.composite.FrameNode;
import app.imaging.FloatPoint;

/**
 * An arc given by four points: the two corners of its bounding box, then its start and end
 * points. Alternate arcs run clockwise.
 */
public class CubicSegment extends PathElement {
    private FloatPoint point1;
    private FloatPoint point2;
    private FloatPoint point3;
    private FloatPoint point4;
    private boolean alternate;

    public CubicSegment(FrameNode owner) {
        super(owner);
    }

    public final void setPoint1(FloatPoint point) {
        this.point1 = point;
    }

    public final void setPoint2(FloatPoint point) {
        this.point2 = point;
    }

    public final void setPoint3(FloatPoint point) {
        this.point3 = point;
    }

    public final void setPoint4(FloatPoint point) {
        this.point4 = point;
    }

    /** The renderer's names: the box corners are location and size, then start, end and direction. */
    public final FloatPoint getLocation() {
        // point1, the first box corner, is given out as the location.
        return this.point1;
    }

    public final FloatPoint getSize() {
        // point2, the second box corner, is given out as the size; it is returned as stored.
        return this.point2;
    }

    public final FloatPoint getStart() {
        return this.point3;
    }

    public final FloatPoint getEnd() {
        return this.point4;
    }

    public final boolean isFilled() {
        // Returns the alternate flag, false until setAlternate runs.
        return this.alternate;
    }

    public final void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }
}
