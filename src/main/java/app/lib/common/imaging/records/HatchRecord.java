/*
 * Holds the object table index of the object to delete, as a plain int stored as given with no
 * range check.
 */
package app.lib.common.imaging.records;

import app.protocol.records.RecordBase;

/**
 * META_DELETEOBJECT (0x01F0): the object table index of the object to delete; the index becomes free for the next created object.
 */
public class HatchRecord extends RecordBase {
    private int index;

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }
}
