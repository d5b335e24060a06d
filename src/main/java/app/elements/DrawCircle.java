/*
 * Adds nothing to DrawEllipse, so its kind and angles are set and read there.
 */
package app.elements;

import app.image.composite.FrameNode;

/**
 * A circle (draw:circle): an ellipse with equal axes.
 */
public class DrawCircle extends DrawEllipse {
    public DrawCircle(FrameNode parent) {
        super(parent);
    }
}
