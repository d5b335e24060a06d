package xfa.geometry;

import font.codec.ObjectDescriber;

/**
 * Six float values, all zero until set. None are checked for sign or range.
 */
public class Margins implements Marker {

    private float left;
    private float top;
    private float right;
    private float bottom;
    private float depth;
    private float offset;

    /**
     * Gets the left.
     */
    public final float getLeft() {
        return this.left;
    }

    /**
     * Gets the top.
     */
    public final float getTop() {
        return this.top;
    }

    /**
     * Gets the offset.
     */
    public final float getOffset() {
        return this.offset;
    }

    /**
     * Sets the offset.
     */
    public final void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * Sets the left.
     */
    public final void setLeft(float left) {
        this.left = left;
    }

    /**
     * Sets the top.
     */
    public final void setTop(float top) {
        this.top = top;
    }

    /**
     * Gets the bottom.
     */
    public final float getBottom() {
        return this.bottom;
    }

    /**
     * Sets the bottom.
     */
    public final void setBottom(float bottom) {
        this.bottom = bottom;
    }

    /**
     * Gets the depth.
     */
    public final float getDepth() {
        return this.depth;
    }

    /**
     * Sets the depth.
     */
    public final void setDepth(float depth) {
        this.depth = depth;
    }

    /**
     * Gets the right.
     */
    public final float getRight() {
        return this.right;
    }

    /**
     * Sets the right.
     */
    public final void setRight(float right) {
        this.right = right;
    }

    /**
     * Returns a string that represents this object.
     */
    @Override
    public String toString() {
        // Text comes from ObjectDescriber, based on this object's state.
        return ObjectDescriber.describe(this);
    }

}
