/*
 * Holds the object table index of the object to select, as a plain int stored with no range check.
 */
package app.lib.common.imaging.records;

import app.protocol.records.RecordBase;

/**
 * META_SELECTOBJECT (0x012D): the object table index of the object to select.
 */
public class FillRecord extends RecordBase {
    private int index;

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }
}
