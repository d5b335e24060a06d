/*
 * Stores a measure field's kind and text, which the renderer reads back through getMode and
 * getText.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.shapes.StyledShape;

/**
 * A measure text field (text:measure): its kind (1 gap, 2 value, 3 unit) and its text.
 */
public class TextMeasure extends StyledShape {
    /**
     * Stays 0 until setKind runs, and 0 is none of the three kinds; any int is stored without a
     * check.
     */
    private int kind;
    private String value;

    public TextMeasure(FrameNode parent) {
        super(parent);
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    /** The field text (the renderer's name for the value). */
    public final String getText() {
        return this.value;
    }

    /** The field kind (the renderer's name for it). */
    public final int getMode() {
        return this.kind;
    }
}
