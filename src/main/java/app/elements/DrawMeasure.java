/*
 * Keeps a dimension line's four points as plain fields: the two measured points and the two ends
 * of the line that is drawn; nothing here derives one pair from the other.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.shapes.StyledShape;

/**
 * A dimension line (draw:measure) between start and end; the measure line itself runs between
 * pathStart and pathEnd, moved off the measured points.
 */
public class DrawMeasure extends StyledShape {
    private FloatPoint start;
    private FloatPoint end;
    /**
     * All four points stay null until their setters run, and each getter returns the object last
     * stored.
     */
    private FloatPoint pathStart;
    private FloatPoint pathEnd;

    public DrawMeasure(FrameNode parent) {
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

    public final FloatPoint getPathStart() {
        return this.pathStart;
    }

    public final void setPathStart(FloatPoint pathStart) {
        this.pathStart = pathStart;
    }

    public final FloatPoint getPathEnd() {
        return this.pathEnd;
    }

    public final void setPathEnd(FloatPoint pathEnd) {
        this.pathEnd = pathEnd;
    }
}
