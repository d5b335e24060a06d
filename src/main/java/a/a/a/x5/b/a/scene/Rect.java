/*
 * A text field element, holding its size and text settings next to the origin inherited from
 * Element2. Its box is the origin plus the size, and the visitor sees it through visitRect only
 * while it is visible. value and plainText are separate fields with nothing keeping them in step,
 * and getFont and getText are aliases of the default font and the plain text.
 */
package a.a.a.x5.b.a.scene;

import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.Color2;
import app.draw.style.TextMetrics;

/**
 * A text field of a scene: a box at the origin holding a value, its plain text and the text
 * settings.
 */
public class Rect extends Element2 {
    /**
     * The size starts as a default FloatSize and not null, so bounds works on a field that was
     * never sized.
     */
    private FloatSize size = new FloatSize();
    private String value;
    private String plainText;
    private boolean richText;
    private boolean multiline;
    private int maxLength;
    private float lineHeight;
    private Color2 fontColor;
    private TextMetrics defaultFont;

    @Override
    public void accept(Visitor visitor) {
        if (isVisible()) {
            visitor.visitRect(this);
        }
    }

    @Override
    public FloatRect bounds() {
        // A new rectangle on each call, built from the current origin and size.
        return new FloatRect(getOrigin(), size);
    }

    public FloatSize getSize() {
        return size;
    }

    public void setSize(FloatSize value) {
        size = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPlainText() {
        return plainText;
    }

    public void setPlainText(String value) {
        plainText = value;
    }

    public boolean isRichText() {
        return richText;
    }

    public void setRichText(boolean value) {
        richText = value;
    }

    public boolean isMultiline() {
        return multiline;
    }

    public void setMultiline(boolean value) {
        multiline = value;
    }

    public int getMaxLength() {
        // Zero until it is set; the shown code does not use the value.
        return maxLength;
    }

    public void setMaxLength(int value) {
        maxLength = value;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float value) {
        lineHeight = value;
    }

    public Color2 getFontColor() {
        return fontColor;
    }

    public void setFontColor(Color2 value) {
        fontColor = value;
    }

    public TextMetrics getDefaultFont() {
        return defaultFont;
    }

    public void setDefaultFont(TextMetrics value) {
        defaultFont = value;
    }

    /** The field's font (its default font). */
    public TextMetrics getFont() {
        return getDefaultFont();
    }

    /** The field's text (its plain text). */
    public String getText() {
        // Returns the plain text, not value: setValue never changes what getText returns.
        return getPlainText();
    }
}
