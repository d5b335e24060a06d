/*
 * Abstract base for layout elements that take their spacing from a shared ParagraphLayout. The
 * spacing and inset getters forward straight to that layout. The offset helpers pass the
 * subclass's own getAscent into layout calculations.
 */
package text.layout;

import app.text.paragraph.LayoutElement;
import app.text.layout.ParagraphLayout;

/**
 * A helper base class for layout nodes that take their metrics from a paragraph layout.
 */
public abstract class LayoutNodeBase implements LayoutElement {

    protected final ParagraphLayout layoutContext;

    protected LayoutNodeBase(final ParagraphLayout layout) {
        super();

        this.layoutContext = layout;
    }

    /**
     * Asks the layout for an indent sized to this element's getAscent value.
     */
    protected final float getStartOffset() {
        return this.layoutContext.getIndent(this.getAscent());
    }

    protected final float getEndOffset() {
        return this.layoutContext.getLineLeading(this.getAscent());
    }

    /**
     * Flush layouts get no extra space. Otherwise the result is the line height the layout
     * computes for getInsetEnd, minus getInsetEnd itself; for example, 14 computed for 12 gives 2.
     */
    protected final float getExtraSpace() {
        if (this.layoutContext.getOptions().isFlush()) {
            return 0f;
        }
        else {
            return this.layoutContext.computeLineHeightFor(this.getInsetEnd()) - this.getInsetEnd();
        }
    }

    public float getSpacingBefore() {
        return this.layoutContext.getAscent();
    }

    public float getSpacingAfter() {
        return this.layoutContext.getDescent();
    }

    public float getInsetStart() {
        return this.layoutContext.getLeading();
    }

    public float getInsetEnd() {
        return this.layoutContext.getLineHeight();
    }
}
