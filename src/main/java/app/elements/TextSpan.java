/*
 * Keeps the span's own text next to its style; the text is null until setText runs and is separate
 * from any text held by child nodes.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.shapes.StyledShape;

/**
 * A run of text with its own style (text:span, text:s, text:a); text holds what the span itself
 * contributes, such as the spaces of text:s.
 */
public class TextSpan extends StyledShape {
    private String text;

    public TextSpan(FrameNode parent) {
        super(parent);
    }

    public final void setText(String text) {
        this.text = text;
    }

    /** The span's own text (the renderer's name for it). */
    public final String getContent() {
        return this.text;
    }
}
