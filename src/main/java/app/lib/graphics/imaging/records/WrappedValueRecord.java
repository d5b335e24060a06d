/*
 * Holds one int value on top of BaseRecord, created with record type 101.
 */
package app.lib.graphics.imaging.records;

import app.protocol.packets.BaseRecord;

/**
 * Record of type 101: one 32-bit value.
 */
public final class WrappedValueRecord extends BaseRecord {
    private int value;

    public WrappedValueRecord() {
        super(101);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public WrappedValueRecord(BaseRecord parseSource) {
        // value stays 0 until setValue is called.
        super(parseSource);
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
