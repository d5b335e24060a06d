/*
 * Mutable holder of rendering parameters: a Transform2D paint, integer origin, width and clip
 * offsets, float opacity and rotation, an int of flags, and references to geometry, brush, outline
 * and mask objects. Each accessor stores or returns the field directly, so the referenced objects
 * are shared with the caller. Numbers default to zero and references to null until set, and no
 * setter checks a range. ViewportState holds one of these by reference.
 */
package a.a.a.x5.model;

import app.imaging.Transform2D;

public final class RenderState extends Value {
    private Transform2D paint;
    private int originX;
    private int originY;
    private int width;
    private float opacity;
    private int clipLeft;
    private int clipTop;
    private float rotation;
    /**
     * Shared reference: a later setValues on this FloatArrayState changes what getGeometry exposes
     * here as well.
     */
    private FloatArrayState geometry;
    /**
     * Raw int; this class gives no meaning to single bits and stores any value unchanged.
     */
    private int flags;
    private Curve brush;
    private Entry outline;
    private Ref mask;

    public final void setFlags(int i) {
        this.flags = i;
    }

    public final void setRotation(float f) {
        this.rotation = f;
    }

    public final void setOriginY(int i) {
        this.originY = i;
    }

    public final void setOpacity(float f) {
        this.opacity = f;
    }

    public final void setOriginX(int i) {
        this.originX = i;
    }

    public final int getOriginY() {
        return this.originY;
    }

    public final float getOpacity() {
        return this.opacity;
    }

    public final int getOriginX() {
        return this.originX;
    }

    public final void setBrush(Curve curve) {
        this.brush = curve;
    }

    public final void setMask(Ref ref) {
        this.mask = ref;
    }

    public final void setOutline(Entry entry) {
        this.outline = entry;
    }

    public final void setGeometry(FloatArrayState floatArrayState) {
        this.geometry = floatArrayState;
    }

    public final void setPaint(Transform2D transform2D) {
        this.paint = transform2D;
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final Transform2D getPaint() {
        return this.paint;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getClipLeft() {
        return this.clipLeft;
    }

    public final int getClipTop() {
        return this.clipTop;
    }

    public final FloatArrayState getGeometry() {
        return this.geometry;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final Curve getBrush() {
        return this.brush;
    }

    public final Entry getOutline() {
        return this.outline;
    }

    public final Ref getMask() {
        return this.mask;
    }

    public final void setWidth(int i) {
        this.width = i;
    }

    public final void setClipLeft(int i) {
        this.clipLeft = i;
    }

    public final void setClipTop(int i) {
        this.clipTop = i;
    }
}
