package app.pair;

import app.imaging.FloatPoint;
import app.imaging.RegionPair;

public final class DualBuffer extends RegionPair {
    private final FloatPoint first2;
    private final FloatPoint second2;

    /**
     * Returns the owned point itself, so changing it changes this pair.
     */
    public final FloatPoint getFirst2() {
        return this.first2;
    }

    public final FloatPoint getSecond2() {
        return this.second2;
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
     * The first1 and second1 points go to the base as copies. The first2 and second2 points are
     * written into points this object owns.
     */
    public DualBuffer(FloatPoint first1, FloatPoint first2, FloatPoint second2, FloatPoint second1) {
        super(first1.copy(), second1.copy());
        this.first2 = new FloatPoint();
        this.second2 = new FloatPoint();
        first2.copyTo(this.first2);
        second2.copyTo(this.second2);
    }
}
