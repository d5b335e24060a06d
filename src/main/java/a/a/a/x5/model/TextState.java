/*
 * Holds text settings: the string, a float size, and integer align and spacing values. Unlike most
 * model classes here, it extends Node2 rather than Value. The text is null and the numbers are
 * zero until set, and every setter accepts any value.
 */
package a.a.a.x5.model;

public final class TextState extends Node2 {
    private float size;
    private int align;
    private int spacing;
    private String text;

    public final String getText() {
        return this.text;
    }

    public final void setSize(float f) {
        this.size = f;
    }

    public final int getSpacing() {
        return this.spacing;
    }

    public final int getAlign() {
        return this.align;
    }

    public final float getSize() {
        return this.size;
    }

    public final void setSpacing(int i) {
        this.spacing = i;
    }

    public final void setAlign(int i) {
        this.align = i;
    }

    public final void setText(String str) {
        this.text = str;
    }
}
