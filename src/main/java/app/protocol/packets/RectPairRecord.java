/*
 * Carries the decoded fields of a type 114 record as plain get/set pairs, with the source
 * transform held as a Transform2D and the source bitmap as a ResponseFrame. No setter checks its
 * input or relates one field to another, so whoever fills the record keeps the fields consistent.
 */
package app.protocol.packets;

import app.imaging.IntRect;
import app.imaging.Transform2D;
import app.protocol.records.ResponseFrame;

/**
 * Record of type 114, EMR_ALPHABLEND (MS-EMF 2.3.1.1): a bitmap block transfer that blends the
 * source with the destination. The fields follow the record's layout; the player names the
 * rectangles as left, top, right and bottom for the source (x, y, width, height) and dest* for
 * the destination, the blend function as mode and the transform, background colour and bitmap
 * as its first, second and third values.
 */
public final class RectPairRecord extends BaseRecord {
    /** Bounds: the output rectangle in device units. */
    private IntRect bounds;
    /** xDest: the destination's left edge, in logical units. */
    private int destLeft;
    /** yDest: the destination's top edge. */
    private int destTop;
    /** cxDest: the destination's width. */
    private int destRight;
    /** cyDest: the destination's height. */
    private int destBottom;
    /** BLENDFUNCTION: blend operation, flags, source constant alpha and alpha format, a byte each from the low one. */
    private int mode;
    /** xSrc: the source's left edge. */
    private int left;
    /** ySrc: the source's top edge. */
    private int top;
    /** XformSrc: the world-to-page transform of the source. */
    private Transform2D firstValue;
    /** BkColorSrc: the source's background colour. */
    private int secondValue;
    /** UsageSrc: 0 DIB_RGB_COLORS, 1 DIB_PAL_COLORS. */
    private int usage;
    /** The source bitmap. */
    private ResponseFrame thirdValue;
    /** cxSrc: the source's width. */
    private int right;
    /** cySrc: the source's height. */
    private int bottom;

    public final IntRect getBounds() {
        return this.bounds;
    }

    public final void setBounds(IntRect value) {
        this.bounds = value;
    }

    public final int getDestLeft() {
        return this.destLeft;
    }

    public final void setDestLeft(int value) {
        this.destLeft = value;
    }

    public final int getDestTop() {
        return this.destTop;
    }

    public final void setDestTop(int value) {
        this.destTop = value;
    }

    /**
     * Returns a width, not an edge, so the destination's right edge is getDestLeft() +
     * getDestRight(); with destLeft 10 and destRight 30 the edge is at 40.
     */
    public final int getDestRight() {
        return this.destRight;
    }

    public final void setDestRight(int value) {
        this.destRight = value;
    }

    /**
     * Likewise a height: the bottom edge is getDestTop() + getDestBottom().
     */
    public final int getDestBottom() {
        return this.destBottom;
    }

    public final void setDestBottom(int value) {
        this.destBottom = value;
    }

    /**
     * To get one byte, shift and mask: with mode 0x01FF0000 the operation is mode & 0xFF = 0, the
     * constant alpha is (mode >> 16) & 0xFF = 255 and the alpha format is mode >>> 24 = 1.
     */
    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final int getLeft() {
        return this.left;
    }

    public final void setLeft(int value) {
        this.left = value;
    }

    public final int getTop() {
        return this.top;
    }

    public final void setTop(int value) {
        this.top = value;
    }

    public final Transform2D getFirstValue() {
        return this.firstValue;
    }

    public final void setFirstValue(Transform2D value) {
        this.firstValue = value;
    }

    public final int getSecondValue() {
        return this.secondValue;
    }

    public final void setSecondValue(int value) {
        this.secondValue = value;
    }

    /**
     * Only 0 and 1 are named for this field, but the setter stores any int without checking it.
     */
    public final int getUsage() {
        return this.usage;
    }

    public final void setUsage(int value) {
        this.usage = value;
    }

    public final ResponseFrame getThirdValue() {
        return this.thirdValue;
    }

    public final void setThirdValue(ResponseFrame value) {
        this.thirdValue = value;
    }

    /**
     * A width, so the source's right edge is getLeft() + getRight(), and its bottom edge is
     * getTop() + getBottom() in the same way.
     */
    public final int getRight() {
        return this.right;
    }

    public final void setRight(int value) {
        this.right = value;
    }

    public final int getBottom() {
        return this.bottom;
    }

    public final void setBottom(int value) {
        this.bottom = value;
    }

    /**
     * All fields start at 0 or null, so a record built this way has no bounds, transform or bitmap
     * until the setters run.
     */
    public RectPairRecord() {
        super(114);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public RectPairRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
