/*
 * Layout record holding a rectangle transform, four margin and four padding ints, and a
 * ResponseFrame anchor; it can only be built from an existing record. Nothing is taken from other,
 * so the ints start at 0 and the anchor at null. Each setter stores its value as given with no
 * range check, so negative margins or padding pass through unchanged.
 */
package app.protocol.packets;

import app.imaging.IntRect;
import app.protocol.records.ResponseFrame;

public final class LayoutNode extends SizedRecordBaseB {
    private IntRect transform = new IntRect();
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private ResponseFrame anchor;

    public LayoutNode(BaseRecord other) {
        super(other);
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final int getMarginLeft() {
        return this.marginLeft;
    }
    public final int getMarginTop() {
        return this.marginTop;
    }
    public final int getMarginRight() {
        return this.marginRight;
    }
    public final int getMarginBottom() {
        return this.marginBottom;
    }
    public final int getPaddingLeft() {
        return this.paddingLeft;
    }
    public final int getPaddingTop() {
        return this.paddingTop;
    }
    public final int getPaddingRight() {
        return this.paddingRight;
    }
    public final int getPaddingBottom() {
        return this.paddingBottom;
    }
    public final ResponseFrame getAnchor() {
        return this.anchor;
    }
    /**
     * Copies t's values into the held transform rather than keeping t, so a rectangle obtained
     * earlier from getTransform sees the change.
     */
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
    public final void setMarginLeft(int v) {
        this.marginLeft = v;
    }
    public final void setMarginTop(int v) {
        this.marginTop = v;
    }
    public final void setMarginRight(int v) {
        this.marginRight = v;
    }
    public final void setMarginBottom(int v) {
        this.marginBottom = v;
    }
    public final void setPaddingLeft(int v) {
        this.paddingLeft = v;
    }
    public final void setPaddingTop(int v) {
        this.paddingTop = v;
    }
    public final void setPaddingRight(int v) {
        this.paddingRight = v;
    }
    public final void setPaddingBottom(int v) {
        this.paddingBottom = v;
    }
    /**
     * Keeps the reference as given; passing null clears the anchor.
     */
    public final void setAnchor(ResponseFrame a) {
        this.anchor = a;
    }
}
