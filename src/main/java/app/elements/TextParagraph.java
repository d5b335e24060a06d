/*
 * A styled shape with no fields of its own; its constructor only links it to the parent.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.shapes.StyledShape;

/**
 * A paragraph of text (text:p); its runs are its children.
 */
public class TextParagraph extends StyledShape {
    public TextParagraph(FrameNode parent) {
        super(parent);
    }
}
