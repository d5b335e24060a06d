/*
 * Record of type 91 holding a bounds rectangle and a jagged point array. Both start null and are
 * stored and returned by reference.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

/**
 * Record of type 91: bounds and groups of 16-bit points (a point count per group).
 */
public final class BlobRecord extends BaseRecord {
    private IntRect bounds;
    /**
     * The outer index picks a group and the inner index the points within it, so groups may differ
     * in length.
     */
    private IntPoint[][] pairs;

    public final IntRect getBounds() {
        return this.bounds;
    }

    public final void setBounds(IntRect value) {
        this.bounds = value;
    }

    public final IntPoint[][] getPairs() {
        return this.pairs;
    }

    public final void setPairs(IntPoint[][] value) {
        this.pairs = value;
    }


    public BlobRecord() {
        super(91);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public BlobRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
