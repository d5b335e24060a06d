/*
 * Record of type 8 holding a bounds rectangle and points grouped in a jagged array, with one inner
 * array per group. Both start null, and the setters store the caller's objects as they are.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

/**
 * Record of type 8: bounds and groups of points (a point count per group).
 */
public final class BufferRecord extends BaseRecord {
    private IntRect bounds;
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


    public BufferRecord() {
        super(8);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public BufferRecord(BaseRecord parseSource) {
        super(parseSource);
    }

    /**
     * The recorder's name for setPairs.
     */
    public final void setPolygons(IntPoint[][] value) {
        // Stores the very array passed in, so getPairs afterwards returns that same array.
        setPairs(value);
    }
}
