package app.elements;

import app.image.composite.FrameNode;

/**
 * A paragraph of text (text:p); its runs are its children.
 */
public class TextParagraph extends FrameNode {
    public TextParagraph(FrameNode parent) {
        super(parent);
    }
}
