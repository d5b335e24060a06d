/*
 * A FrameNode with nothing added; the constructor only links it to its parent.
 */
package app.elements;

import app.image.composite.FrameNode;

/**
 * The text box of a frame (draw:text-box); its paragraphs are its children.
 */
public class TextBox extends FrameNode {

    public TextBox(FrameNode parent) {
        super(parent);
    }
}
