/*
 * A styled shape with nothing of its own; it only passes its parent node to StyledShape.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.shapes.StyledShape;
/**
 * A custom shape (draw:custom-shape); its geometry is its enhanced-geometry child.
 */
public class CustomShape extends StyledShape {

    public CustomShape(FrameNode parent) {
        super(parent);
    }
}
