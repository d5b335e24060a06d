/*
 * Holds bounds and an int data length for a type 73 record.
 */
package app.protocol.packets;

import app.imaging.IntRect;

/**
 * Record of type 73.
 */
public final class SkipRecord extends BaseRecord {
    private IntRect bounds;
    /**
     * A plain int that nothing in this class ties to stored bytes, since the record holds no data
     * array itself; it starts at 0.
     */
    private int dataLength;

    public final IntRect getBounds() {
        return this.bounds;
    }

    public final void setBounds(IntRect value) {
        this.bounds = value;
    }

    public final int getDataLength() {
        return this.dataLength;
    }

    public final void setDataLength(int value) {
        this.dataLength = value;
    }


    public SkipRecord() {
        super(73);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public SkipRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
