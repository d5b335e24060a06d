package xfa.geometry;

import font.codec.ObjectDescriber;

/**
 * Value object holding position, size, visibility, opacity, rotation and scale.
 */
public class Box implements Marker {

    /**
     * All fields start at zero or false, so a new Box is invisible with zero opacity and zero
     * scale until set.
     */
    private float width;
    private boolean visible;
    private float y;
    private float x;
    private float height;
    private float opacity;
    private float rotation;
    private float scale;

    /**
     * Gets the width.
     */
    public final float getWidth() {
        return width;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public final float getHeight() {
        return height;
    }

    /**
     * Gets the opacity.
     */
    public final float getOpacity() {
        return opacity;
    }

    /**
     * Gets the rotation.
     */
    public final float getRotation() {
        return rotation;
    }

    /**
     * Gets the scale.
     */
    public final float getScale() {
        return scale;
    }

    /**
     * Sets the x position.
     */
    public final void setX(float x) {
        this.x = x;
    }

    /**
     * Sets the y position.
     */
    public final void setY(float y) {
        this.y = y;
    }

    /**
     * Sets the height.
     */
    public final void setHeight(float height) {
        this.height = height;
    }

    /**
     * Sets the opacity.
     */
    public final void setOpacity(float opacity) {
        // No range is enforced; opacity, rotation and scale are stored exactly as given.
        this.opacity = opacity;
    }

    /**
     * Sets the rotation.
     */
    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Sets the scale.
     */
    public final void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Sets the width.
     */
    public final void setWidth(float width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Text comes from ObjectDescriber, based on this object's state.
        return ObjectDescriber.describe(this);
    }

}
