/*
 * Adds one corner radius to a styled shape; a float field starts at 0, so the corners stay square
 * until setRadius is called.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.shapes.StyledShape;

/**
 * A rectangle (draw:rect), with rounded corners when radius is above 0.
 */
public class DrawRect extends StyledShape {
    private float radius;

    public DrawRect(FrameNode parent) {
        super(parent);
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    /** The corner radius; 0 for square corners. */
    public final float getRadius() {
        return this.radius;
    }
}
