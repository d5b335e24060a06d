/*
 * A mutable data holder: the constructor hands the prototype to BaseRecord, and the tension and
 * points are then set through plain setters that store values with no validation or copying.
 */
package app.fax.records;

import app.imaging.FloatPoint;

/**
 * Represents a closed curve record: the curve tension and its points.
 */
public final class CurveRecord extends BaseRecord {

    /**
     * Tension starts at zero until setTension is called.
     */
    private float tension;

    /**
     * Points are stored by reference without copying, and are null until set.
     */
    private FloatPoint []points;

    public final float getTension() {
        return tension;
    }

    public final void setTension(float value) {
        tension = value;
    }

    public final FloatPoint []getPoints() {
        return points;
    }

    public final void setPoints(FloatPoint []value) {
        points = value;
    }

    public CurveRecord(RecordBase prototype) {
        super(prototype);
    }
}
