/*
 * Holds a font name, size, weight and bold flag, and turns them into a FontDescriptor.
 */
package model;

import app.imaging.FontDescriptor;
import font.codec.ObjectDescriber;

public class TextStyle {

    private String text;
    private boolean bold;
    private float size;
    private int weight;

    public final String getText() {
        return text;
    }

    public final void setSize(float size) {
        this.size = size;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setBold(boolean bold) {
        this.bold = bold;
    }

    public final boolean isBold() {
        return bold;
    }

    public final int getWeight() {
        return weight;
    }

    /**
     * Builds the flags from two independent tests: bold sets 2 and a weight above 600 sets 1. Bold
     * with weight 700 gives 3, while weight 600 alone gives 0. The text and size are passed as
     * they are, with 0 as the last argument.
     */
    public final FontDescriptor toFontInfo() {
        int flags = 0;

        if (bold) {
            flags |= 2;
        }

        if (weight > 600) {
            flags |= 1;
        }
        return new FontDescriptor(text, size, flags, 0);
    }

    /**
     * The font that this style describes (toFontInfo, under the name the text readers use).
     */
    public final FontDescriptor getSchema() {
        return toFontInfo();
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }
}
