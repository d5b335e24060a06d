/*
 * Record of type 30 that stores one bounds rectangle, which stays null until setBounds is called.
 * The no-argument constructor fixes the type through BaseRecord, and the rectangle is stored and
 * returned by reference.
 */
package app.protocol.packets;

import app.imaging.IntRect;

/**
 * Record of type 30: a single mode value.
 */
public final class ArrayRecord extends BaseRecord {
    private IntRect bounds;

    public final IntRect getBounds() {
        return this.bounds;
    }

    public final void setBounds(IntRect value) {
        this.bounds = value;
    }


    public ArrayRecord() {
        super(30);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public ArrayRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
