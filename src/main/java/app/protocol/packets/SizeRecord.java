/*
 * Holds one IntPoint for a type 54 record, reachable through setValue or its alias setPoint.
 */
package app.protocol.packets;

import app.imaging.IntPoint;

/**
 * Record of type 54: one integer point.
 */
public final class SizeRecord extends BaseRecord {
    /**
     * Null until either setter runs; both store the same field, so a later call replaces an
     * earlier one.
     */
    private IntPoint value;

    public SizeRecord() {
        super(54);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public SizeRecord(BaseRecord parseSource) {
        super(parseSource);
    }

    public final IntPoint getValue() {
        return this.value;
    }

    public final void setValue(IntPoint value) {
        this.value = value;
    }

    /**
     * The recorder's name for setValue (the end point of the line).
     */
    public final void setPoint(IntPoint value) {
        setValue(value);
    }
}
