/*
 * Holds a point array and bounds for a type 88 record, with two setter aliases so that the code
 * filling it can use its own names.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

/**
 * Record of type 88: bounds and a list of 16-bit points.
 */
public final class ShortPairListRecord extends BaseRecord {
    /**
     * Null until setPairs or setPoints runs; both write this one field, and a later call replaces
     * the array an earlier one stored.
     */
    private IntPoint[] pairs;
    /**
     * Null until setRect or setBounds runs; both write this field, so getRect returns whatever
     * either setter stored last.
     */
    private IntRect rect;

    public final IntPoint[] getPairs() {
        return this.pairs;
    }

    public final void setPairs(IntPoint[] value) {
        this.pairs = value;
    }

    public final IntRect getRect() {
        return this.rect;
    }

    public final void setRect(IntRect value) {
        this.rect = value;
    }


    public ShortPairListRecord() {
        super(88);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public ShortPairListRecord(BaseRecord parseSource) {
        super(parseSource);
    }

    /**
     * The recorder's name for setPairs.
     */
    public final void setPoints(IntPoint[] value) {
        setPairs(value);
    }

    /**
     * The recorder's name for setRect.
     */
    public final void setBounds(IntRect value) {
        setRect(value);
    }
}
