/*
 * Holds bounds and an int length for a type 78 record.
 */
package app.protocol.packets;

import app.imaging.IntRect;

/**
 * Record of type 78.
 */
public final class TextRecord extends BaseRecord {
    private IntRect bounds;
    /**
     * A plain int that starts at 0; nothing in this class ties it to stored data, since the record
     * holds only the bounds and this value.
     */
    private int length;

    public final IntRect getBounds() {
        return this.bounds;
    }

    public final void setBounds(IntRect value) {
        this.bounds = value;
    }

    public final int getLength() {
        return this.length;
    }

    public final void setLength(int value) {
        this.length = value;
    }


    public TextRecord() {
        super(78);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public TextRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
