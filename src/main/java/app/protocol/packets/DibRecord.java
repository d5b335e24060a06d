package app.protocol.packets;

import app.imaging.IntRect;
import app.imaging.Transform2D;
import app.protocol.records.ResponseFrame;

/**
 * Record of type 77: a stretched bitmap block transfer with its bounds, placement and source bitmap.
 */
public final class DibRecord extends BaseRecord {
    private ResponseFrame bitmap;
    private IntRect bounds;
    private int color;
    private Transform2D extent;
    private int flags;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int value5;
    private int value6;
    private int value7;
    private int value8;
    private int value9;

    public final ResponseFrame getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(ResponseFrame value) {
        this.bitmap = value;
    }

    public final IntRect getBounds() {
        return this.bounds;
    }

    public final void setBounds(IntRect value) {
        this.bounds = value;
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int value) {
        this.color = value;
    }

    public final Transform2D getExtent() {
        return this.extent;
    }

    public final void setExtent(Transform2D value) {
        this.extent = value;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final int getValue1() {
        return this.value1;
    }

    public final void setValue1(int value) {
        this.value1 = value;
    }

    public final int getValue2() {
        return this.value2;
    }

    public final void setValue2(int value) {
        this.value2 = value;
    }

    public final int getValue3() {
        return this.value3;
    }

    public final void setValue3(int value) {
        this.value3 = value;
    }

    public final int getValue4() {
        return this.value4;
    }

    public final void setValue4(int value) {
        this.value4 = value;
    }

    public final int getValue5() {
        return this.value5;
    }

    public final void setValue5(int value) {
        this.value5 = value;
    }

    public final int getValue6() {
        return this.value6;
    }

    public final void setValue6(int value) {
        this.value6 = value;
    }

    public final int getValue7() {
        return this.value7;
    }

    public final void setValue7(int value) {
        this.value7 = value;
    }

    public final int getValue8() {
        return this.value8;
    }

    public final void setValue8(int value) {
        this.value8 = value;
    }

    public final int getValue9() {
        return this.value9;
    }

    public final void setValue9(int value) {
        this.value9 = value;
    }


    // The player's names for the fields of EMR_STRETCHBLT (MS-EMF 2.3.1.6) it draws with.

    /** The source bitmap. */
    public final ResponseFrame getCode() {
        return this.bitmap;
    }

    /** xDest. */
    public final int getX() {
        return this.value1;
    }

    /** yDest. */
    public final int getY() {
        return this.value2;
    }

    /** cxDest. */
    public final int getWidth() {
        return this.value3;
    }

    /** cyDest. */
    public final int getHeight() {
        return this.value4;
    }

    public DibRecord() {
        super(77);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public DibRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
