/*
 * Holds an array of points as one element; the array is stored and returned as the same object,
 * null until set.
 */
package app.path;

import app.image.composite.FrameNode;
import app.imaging.FloatPoint;

/**
 * A run of Bezier curves through the given control and end points.
 */
public class BezierSegment extends PathElement {
    private FloatPoint[] points;

    public BezierSegment(FrameNode owner) {
        super(owner);
    }

    public final FloatPoint[] getPoints() {
        return this.points;
    }

    public final void setPoints(FloatPoint[] points) {
        this.points = points;
    }
}
