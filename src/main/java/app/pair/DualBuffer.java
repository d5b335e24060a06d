package app.pair;

import app.imaging.FloatPoint;
import app.imaging.RegionPair;

public final class DualBuffer extends RegionPair {
    private final FloatPoint control1;
    private final FloatPoint control2;

    /**
     * Returns the owned point itself, so changing it changes this pair.
     */
    public final FloatPoint getControl1() {
        return this.control1;
    }

    public final FloatPoint getControl2() {
        return this.control2;
    }

    /** The curve's start point: the base's first point. */
    public final FloatPoint getStart() {
        return getFirst();
    }

    /** The curve's end point: the base's second point. */
    public final FloatPoint getEnd() {
        return getSecond();
    }

    /**
     * The start and end points go to the base as copies. The two control points are written into
     * points this object owns.
     */
    public DualBuffer(FloatPoint start, FloatPoint control1, FloatPoint control2, FloatPoint end) {
        super(start.copy(), end.copy());
        this.control1 = new FloatPoint();
        this.control2 = new FloatPoint();
        control1.copyTo(this.control1);
        control2.copyTo(this.control2);
    }
}
