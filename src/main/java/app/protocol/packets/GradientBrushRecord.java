/*
 * Holds the decoded fields of a type 118 record: an item count, a mode, a record count and a
 * rectangle, each read and written only through its accessors.
 */
package app.protocol.packets;

import app.imaging.IntRect;

/**
 * Record of type 118.
 */
public final class GradientBrushRecord extends BaseRecord {
    private int itemCount;
    private int mode;
    private int recordCount;
    /**
     * Null until setRect is called, because neither constructor creates one, so callers of getRect
     * must expect null on a record that was never filled.
     */
    private IntRect rect;

    public final int getItemCount() {
        return this.itemCount;
    }

    public final void setItemCount(int value) {
        this.itemCount = value;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final int getRecordCount() {
        return this.recordCount;
    }

    public final void setRecordCount(int value) {
        this.recordCount = value;
    }

    public final IntRect getRect() {
        return this.rect;
    }

    public final void setRect(IntRect value) {
        this.rect = value;
    }


    /**
     * Builds an empty record tagged 118, with the int fields starting at 0.
     */
    public GradientBrushRecord() {
        super(118);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public GradientBrushRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
