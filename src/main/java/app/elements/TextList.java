/*
 * Adds no state to ContainerShape; the constructor only passes the parent on.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.shapes.ContainerShape;

/**
 * A list (text:list); its items are its children.
 */
public class TextList extends ContainerShape {
    public TextList(FrameNode parent) {
        super(parent);
    }
}
