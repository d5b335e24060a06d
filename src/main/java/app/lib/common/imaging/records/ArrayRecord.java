/*
 * Holds the four 16-bit terms of a window-extent scaling as plain fields with no checks, so any
 * short value, zero and negatives included, is stored as given.
 */
package app.lib.common.imaging.records;

import app.protocol.records.RecordBase;

/**
 * META_SCALEWINDOWEXT (0x0410): the window extent is scaled by xNum / xDenom and yNum / yDenom.
 */
public class ArrayRecord extends RecordBase {
    /**
     * Example: an extent width of 100 with xNum 3 and xDenom 2 scales to 150. The y pair works the
     * same way on the height.
     */
    private short xNum;
    private short xDenom;
    private short yNum;
    private short yDenom;

    public final short getXNum() {
        return this.xNum;
    }

    public final void setXNum(short value) {
        this.xNum = value;
    }

    public final short getXDenom() {
        return this.xDenom;
    }

    public final void setXDenom(short value) {
        this.xDenom = value;
    }

    public final short getYNum() {
        return this.yNum;
    }

    public final void setYNum(short value) {
        this.yNum = value;
    }

    public final short getYDenom() {
        return this.yDenom;
    }

    public final void setYDenom(short value) {
        this.yDenom = value;
    }
}
