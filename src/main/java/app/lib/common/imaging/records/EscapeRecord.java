/*
 * Holds only the object table index of the region to select for clipping. The index is stored as
 * given, with no range check.
 */
package app.lib.common.imaging.records;

import app.protocol.records.RecordBase;

/**
 * META_SELECTCLIPREGION (0x012C): the object table index of the region to select as clipping region.
 */
public class EscapeRecord extends RecordBase {
    private int index;

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }
}
