/*
 * One path element holding an arc's ellipse bounds, start angle, sweep and an int kind, filled
 * through setters and read through getters.
 */
package app.path;

import app.image.composite.FrameNode;
import app.imaging.FloatRect;

/**
 * An elliptic arc: the bounds of the full ellipse, the start angle and the sweep, in degrees.
 */
public class ArcSegment extends PathElement {
    private FloatRect bounds;
    private float startAngle;
    /**
     * Stored as given and not normalized to a range, so a sweep of -90 or 450 stays as set.
     */
    private float sweepAngle;
    /**
     * Held as a raw int; no values are checked here.
     */
    private int kind;

    public ArcSegment(FrameNode owner) {
        super(owner);
    }

    public final void setBounds(FloatRect bounds) {
        this.bounds = bounds;
    }

    public final void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public final void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final FloatRect getBounds() {
        return this.bounds;
    }

    public final float getStartAngle() {
        return this.startAngle;
    }

    public final float getSweepAngle() {
        return this.sweepAngle;
    }

    public final int getKind() {
        return this.kind;
    }
}
