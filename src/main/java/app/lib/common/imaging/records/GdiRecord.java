/*
 * Holds the object table index of the palette to select, as a plain int stored with no range
 * check.
 */
package app.lib.common.imaging.records;

import app.protocol.records.RecordBase;

/**
 * META_SELECTPALETTE (0x0234): the object table index of the palette to select.
 */
public class GdiRecord extends RecordBase {
    private int index;

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }
}
