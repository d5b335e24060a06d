/*
 * Holds an end point and two independent flags; lineTo stores the point, and the flags tell a
 * reader which coordinates to use.
 */
package app.path;

import app.image.composite.FrameNode;
import app.imaging.FloatPoint;

/**
 * A straight line to a point; a horizontal or vertical line keeps the other coordinate.
 */
public class LineSegment extends PathElement {
    private FloatPoint end;
    private boolean horizontal;
    /**
     * Each flag is set on its own; nothing here clears one when the other is set, and both start
     * false.
     */
    private boolean vertical;

    public LineSegment(FrameNode owner) {
        super(owner);
    }

    public final void lineTo(FloatPoint point) {
        this.end = point;
    }

    public final void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public final void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /** The point the line runs to; a horizontal or vertical line uses only its x or y. */
    public final FloatPoint getEnd() {
        return this.end;
    }

    public final boolean isHorizontal() {
        return this.horizontal;
    }

    public final boolean isVertical() {
        return this.vertical;
    }
}
