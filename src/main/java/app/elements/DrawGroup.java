/*
 * Adds no state to StyledShape; the constructor only links the group to its parent node.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.shapes.StyledShape;

/**
 * A group of shapes (draw:g); its shapes are its children.
 */
public class DrawGroup extends StyledShape {
    public DrawGroup(FrameNode parent) {
        super(parent);
    }
}
