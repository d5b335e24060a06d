package app.elements;

import app.image.composite.FrameNode;
import app.shapes.StyledShape;

/**
 * A list (text:list); its items are its children.
 */
public class TextList extends StyledShape {
    public TextList(FrameNode parent) {
        super(parent);
    }
}
