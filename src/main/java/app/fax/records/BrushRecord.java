package app.fax.records;

import app.imaging.Transform2D;

/**
 * Represents brush record.
 *
 */
public final class BrushRecord extends FixedRecord {

    /**
     * Held by reference and null until setBrush is called.
     */
    private Transform2D brush;

    /**
     * Gets the brush.
     *
     * @return The brush.
     */
    public final Transform2D getBrush() {
        return brush;
    }

    /**
     * Sets the brush.
     *
     * @param value The brush.
     */
    public final void setBrush(Transform2D value) {
        brush = value;
    }
    public BrushRecord(RecordBase prototype) {
        super(prototype);
    }
}
