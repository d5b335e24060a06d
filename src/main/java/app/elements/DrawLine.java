/*
 * Keeps a line's start and end as the setters store them; both are null until set, and the getters
 * return the same objects that were stored.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.shapes.StyledShape;
/**
 * A straight line (draw:line) from start to end.
 */
public class DrawLine extends StyledShape {
    private FloatPoint start;
    private FloatPoint end;

    public DrawLine(FrameNode parent) {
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
}
