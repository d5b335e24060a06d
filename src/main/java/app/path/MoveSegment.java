/*
 * Holds one start point stored by moveTo; it is null until moveTo runs.
 */
package app.path;

import app.image.composite.FrameNode;
import app.imaging.FloatPoint;

/**
 * Starts a new figure at a point.
 */
public class MoveSegment extends PathElement {
    private FloatPoint point;

    public MoveSegment(FrameNode owner) {
        super(owner);
    }

    /**
     * Replaces any earlier point.
     */
    public final void moveTo(FloatPoint point) {
        this.point = point;
    }

    /** The point the new figure starts at. */
    public final FloatPoint getPoint() {
        return this.point;
    }
}
