/*
 * Holds a formula's name, text and evaluated value; getKey mirrors getName and setFormula mirrors
 * setText, so each pair of names reaches one field.
 */
package app.elements;

import app.image.composite.FrameNode;

/**
 * A named formula of a custom shape's geometry (draw:equation). Its text is the formula, which
 * the style resolver rewrites and finally evaluates into value.
 */
public class Equation extends FrameNode {
    private String name;
    private String text;
    /**
     * Stays 0 until setValue runs, so reading it before evaluation gives 0 rather than an error.
     */
    private float value;

    public Equation(FrameNode parent) {
        super(parent);
    }

    public final String getName() {
        return this.name;
    }

    /** The name under which other formulas refer to this one (as "?name"), as getName. */
    public final String getKey() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    /** Sets the formula text, as setText. */
    public final void setFormula(String formula) {
        // Overwrites whatever setText stored; whichever of the two runs last wins.
        this.text = formula;
    }

    public final float getValue() {
        return this.value;
    }

    public final void setValue(float value) {
        this.value = value;
    }
}
