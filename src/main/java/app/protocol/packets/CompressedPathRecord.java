/*
 * Record of type 92 holding a raw byte payload, a bounding rectangle and a flat list of points.
 * All three start null.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

/**
 * Record of type 92: bounds and a list of 16-bit points.
 */
public final class CompressedPathRecord extends BaseRecord {
    /**
     * Kept and returned by reference, so changes a caller makes to the array after setPayload show
     * through getPayload.
     */
    private byte[] payload;
    private IntRect rect;
    private IntPoint[] shortPairs;

    public final byte[] getPayload() {
        return this.payload;
    }

    public final void setPayload(byte[] value) {
        this.payload = value;
    }

    public final IntRect getRect() {
        return this.rect;
    }

    public final void setRect(IntRect value) {
        this.rect = value;
    }

    public final IntPoint[] getShortPairs() {
        return this.shortPairs;
    }

    public final void setShortPairs(IntPoint[] value) {
        this.shortPairs = value;
    }


    public CompressedPathRecord() {
        super(92);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public CompressedPathRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
