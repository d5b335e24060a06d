/*
 * Holds bounds, a point array and a byte array for a type 56 record.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

/**
 * Record of type 56: bounds and a list of points with a type byte each.
 */
public final class PairTableRecord extends BaseRecord {
    private IntRect bounds;
    /**
     * Read in step with pairs, so data[i] goes with pairs[i]; the setters do not check that the
     * two arrays have the same length, so callers must keep them equal.
     */
    private byte[] data;
    private IntPoint[] pairs;

    public final IntRect getBounds() {
        return this.bounds;
    }

    public final void setBounds(IntRect value) {
        this.bounds = value;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    public final IntPoint[] getPairs() {
        return this.pairs;
    }

    public final void setPairs(IntPoint[] value) {
        this.pairs = value;
    }


    /**
     * All three fields start null.
     */
    public PairTableRecord() {
        super(56);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public PairTableRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
