/*
 * Holds the bounds and the grouped points of a type 7 record.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

/**
 * Record of type 7: bounds and groups of points (a point count per group).
 */
public final class PolyPolygonPacket extends BaseRecord {
    private IntRect bounds;
    /**
     * One inner array per group, so the point count of group i is points[i].length; for example,
     * groups of 3 and 4 points give points.length 2 and 7 points in all. Null until set.
     */
    private IntPoint[][] points;

    public final IntRect getBounds() {
        return this.bounds;
    }

    public final void setBounds(IntRect value) {
        this.bounds = value;
    }

    public final IntPoint[][] getPoints() {
        return this.points;
    }

    public final void setPoints(IntPoint[][] value) {
        this.points = value;
    }


    public PolyPolygonPacket() {
        super(7);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public PolyPolygonPacket(BaseRecord parseSource) {
        super(parseSource);
    }
}
