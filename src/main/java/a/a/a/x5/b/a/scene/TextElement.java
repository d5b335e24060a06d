/*
 * A text element holding a string, a font and a size, whose bounds are its location extended by
 * that size; a visitor reaches it through visitGlyph.
 */
package a.a.a.x5.b.a.scene;

import app.font.FontManager;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.TextMetrics;
import app.fax.tasks.Annotation2;

@Annotation2
public class TextElement extends Element2 {
    /**
     * Created once for the class and shared by every element until setFont replaces it.
     */
    private static final TextMetrics DEFAULT_FONT = FontManager.getInstance().createFont("Times New Roman", 12.0f, 0);
    private TextMetrics font = DEFAULT_FONT;
    private FloatSize size = new FloatSize();
    /**
     * Null until setText is called.
     */
    private String text;

    public void setFont(TextMetrics font2) {
        this.font = font2;
    }

    public void setSize(FloatSize size2) {
        size2.copyTo(this.size);
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text2) {
        this.text = text2;
    }

    public TextMetrics getFont() {
        return this.font;
    }

    @Override
    public void accept(Visitor visitor) {
        if (isVisible()) {
            visitor.visitGlyph(this);
        }
    }

    @Override
    public FloatRect bounds() {
        // Built anew on each call from the current location and size.
        return new FloatRect(getLocation(), this.size);
    }

    public FloatSize getSize() {
        return this.size;
    }
}
