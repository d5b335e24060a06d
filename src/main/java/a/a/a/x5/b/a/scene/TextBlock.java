package a.a.a.x5.b.a.scene;

import app.fax.tasks.Annotation2;
import a.a.a.x5.collections.GrowableList;
import app.font.FontManager;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.TextMetrics;

/**
 * Represents a Textbox in a Drawing Scene.
 */
@Annotation2
public class TextBlock extends Element2 {
    private int alignment;
    /**
     * A copy, so applyBoundsTo writes into this block's own size and never into the shared EMPTY
     * value.
     */
    private FloatSize bounds = FloatSize.EMPTY.copy();
    private TextMetrics font = defaultFont;
    private GrowableList<String> lines;
    /**
     * Static fields are set when the class initializes, before any instance exists, so the font
     * initializer above already sees this value.
     */
    private static final TextMetrics defaultFont = FontManager.getInstance().createFont("Times New Roman", 12, 0);

    /**
     * Assigns a new text alignment to the source
     * @param value The text alignment to assign
     */
    public void setAlignment(int value) {
        alignment = value;
    }

    public void setFont(TextMetrics value) {
        this.font = value;
    }

    /**
     * Copies the given size into the bounds of the text block
     * @param value The size to copy
     */
    public void applyBoundsTo(FloatSize value) {
        // The values are copied, so later changes to the argument do not reach this block.
        value.copyTo(this.bounds);
    }

    /**
     * Assigns a new set of lines to the text block
     * @param value The text lines to assign
     */
    public void setLines(GrowableList<String> value) {
        lines = value;
    }

    /**
     * Retrieves the current set of text lines in the source
     * @return The text lines
     */
    public GrowableList<String> getLines() {
        return lines;
    }

    /**
     * Obtains the current text block alignment property
     * @return The text alignment value
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * Retrieves the bounding size of the text block
     * @return The bounding size
     */
    public FloatSize getBounds() {
        return bounds;
    }

    @Override
    public void accept(Visitor visitor) {
        if (isVisible()) {
            visitor.visitTextBlock(this);
        }
    }

    @Override
    public FloatRect bounds() {
        // Explicit bounds win. Only an empty size falls back to measuring the lines, which must
        // then be set.
        if (!bounds.isEmpty()) {
            return new FloatRect(getOrigin(), bounds);
        } else {
            // Measuring starts at the font size, so short lines or no lines still give a box that
            // large. The width gets 3.5 extra: size 12 with a widest line of 40 gives 43.5.
            float minx = font.getSize();
            float miny = font.getSize();
            for(int i = 0, sz = lines.size(); i < sz; i++) {
                String str = lines.getItem(i);
                FloatSize sz2 = font.measureBounds(str);
                if (sz2.getWidth() > minx) {
                    minx = sz2.getWidth();
                }

                if (sz2.getHeight() > miny) {
                    miny = sz2.getHeight();
                }
            }

            return new FloatRect(getOrigin(), new FloatSize(minx + 3.5f, miny));
        }
    }

    public TextMetrics getFont() {
        return font;
    }

    /** The selected item of the list (the int the combo box stores as its value). */
    public int getSelectedIndex() {
        return getAlignment();
    }
}
