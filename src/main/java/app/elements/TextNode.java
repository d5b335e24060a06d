/*
 * Holds one string of plain text, null until setText runs; the getter returns it as stored.
 */
package app.elements;

import app.image.composite.FrameNode;

/**
 * A piece of plain text inside a paragraph or span.
 */
public class TextNode extends FrameNode {
    private String text;

    public TextNode(FrameNode parent) {
        super(parent);
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
