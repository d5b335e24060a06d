/*
 * Smallest layout unit. It wraps a GlyphRun with its metrics and positions it using the same
 * alignment rules as LineBox. It adds its own advance to whichever position runs along the text
 * direction: getStartX for horizontal text, getBaselineOffset for vertical text. Its width comes
 * from TextMetrics over start and length and is cached; the glyph ascent is cached separately for
 * alignment. Drawing, outlines and highlights all clone the layout rotation, translate to those
 * two positions and delegate to the GlyphRun.
 */
package text.layout;

import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.text.glyphs.GlyphRun;
import app.fonts.render.FontFactory;
import app.text.layout.ParagraphLayout;
import app.textmetrics.TextMetrics;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Atomic layout block class for laying out text.
 */
public class TextRun extends LayoutNodeBase {

    private final GlyphRun glyphs;
    private final TextMetrics font;
    private final float advance;
    private final float offset;
    private final String text;
    private final int start;
    private final int length;
    /**
     * -1 marks a value not yet computed. Any non-negative result, including 0, is kept and never
     * recomputed.
     */
    private float cachedWidth = -1f;
    private float cachedAscent = -1f;

    /**
     * Reads the glyph ascent from the GlyphRun once and reuses it on later alignment calls.
     */
    private float getCachedAscent() {
        if (this.cachedAscent < 0) {
            this.cachedAscent = this.glyphs.getAscent();
        }

        return this.cachedAscent;
    }

    /**
     * Unless the layout is raw, the text is normalized and length shrinks by the number of
     * characters removed. For example, 10 characters normalized to 8 turn a length of 10 into 8.
     * start is left unchanged in both branches.
     */
    public TextRun(ParagraphLayout layout, GlyphRun glyphs, TextMetrics font, float indent, float offset, int start, int length, String text) {
        super(layout);

        this.glyphs = glyphs;
        this.font = font;
        this.advance = indent;
        this.offset = offset;

        if (layout.getOptions().isRaw()) {
            this.text = text;
            this.start = start;
        }
        else {
            this.text = FontFactory.normalizeText(text);
            this.start = start;
            length -= (text.length() - this.text.length());
        }

        this.length = length;
    }

    @Override
    public float getAscent() {
        // The width is measured once from TextMetrics over this run's start and length, then
        // served from cachedWidth.
        if (this.cachedWidth < 0)
            this.cachedWidth = this.font.getWidth(this.start, this.length);

        return this.cachedWidth;
    }

    @Override
    public Shape getOutline(float x, float y) {
        // The rotation is cloned so translating it does not change the layout's shared transform.
        final AffineTransform matrix = (AffineTransform)this.layoutContext.getRotation().clone();
        if (this.layoutContext.getOptions().isVertical()) {
            matrix.translate(y + this.getBaselineOffset(), -(x + this.getStartX()));
        }
        else {
            matrix.translate(x + this.getStartX(), y + this.getBaselineOffset());
        }
        return this.toShape(AffineMatrix.wrap(matrix));
    }

    @Override
    public void draw(final GraphicsContext cairo, final float x, final float y) {
        if (this.layoutContext.getOptions().isVertical())
            this.paintGlyphs(cairo, y + this.getBaselineOffset(), -(x + this.getStartX()));
        else
            this.paintGlyphs(cairo, x + this.getStartX(), y + this.getBaselineOffset());
    }

    /**
     * Same placement as getOutline, plus a -0.17 horizontal shear that slants the returned shape.
     */
    @Override
    public Shape getHighlight(final float x, final float y, final FontSpec outline) {
        final AffineTransform matrix = (AffineTransform)this.layoutContext.getRotation().clone();
        if (this.layoutContext.getOptions().isVertical()) {
            matrix.translate(y + this.getBaselineOffset(), -(x + this.getStartX()));
        }
        else {
            matrix.translate(x + this.getStartX(), y + this.getBaselineOffset());
        }

        // Slant the glyph outline
        matrix.shear(-0.17, 0);

        return this.toShape(AffineMatrix.wrap(matrix));
    }

    final Shape toShape(final AffineMatrix matrix) {
        return this.glyphs.toShape(matrix);
    }

    /**
     * In vertical mode the end-aligned case also subtracts the end offset, and the advance is
     * added to every case. For example, height 100, glyph ascent 30, end offset 10 and advance 5
     * give 65. In horizontal mode the result is the offset plus the layout ascent, with no advance
     * added.
     */
    public float getBaselineOffset() {
        if (this.layoutContext.getOptions().isVertical()) {
            float containerHeight = this.layoutContext.getHeight();

            if (FloatOps.isPositiveInfinity(containerHeight)) {
                containerHeight = 0f;
            }

            final float result;

            switch (this.layoutContext.getOptions().getAlignment()) {
                case 1: { // centred
                    result = ((containerHeight - this.getCachedAscent()) / 2f);
                    break;
                }

                case 2: { // end-aligned
                    result = (containerHeight - this.getCachedAscent() - this.getEndOffset());
                    break;
                }

                default: {
                    result = this.getStartOffset();
                    break;
                }
            }

            return result + this.advance;
        }
        else {
            return this.getOffset() + this.getSpacingBefore();
        }
    }

    /**
     * Returns the indent given to the constructor; LineBox adds it to the line's coordinates to
     * place this run.
     */
    protected final float getAdvance() {
        return this.advance;
    }

    final void paintGlyphs(final GraphicsContext cairo, final float x, final float y) {
        this.glyphs.draw(cairo, x, y);
    }

    public float getOffset() {
        return this.offset;
    }

    /**
     * The vertical branches return without adding the advance. The horizontal cases add it at the
     * end: centred with width 200, glyph ascent 50 and advance 10 gives 75 + 10 = 85.
     */
    public float getStartX() {
        float containerWidth = this.layoutContext.getWidth();

        if (FloatOps.isPositiveInfinity(containerWidth)) {
            containerWidth = 0f;
        }

        float result;

        if (this.layoutContext.getOptions().isVertical()) {
            if (this.layoutContext.getOptions().isReversed()) {
                return containerWidth - this.getOffset() - this.getSpacingBefore();
            }
            else if (this.layoutContext.getOptions().isFlush()) {
                return this.getOffset() + this.getSpacingAfter();
            }
            else {
                return this.getOffset() + this.getSpacingAfter() + this.getExtraSpace();
            }
        }
        else {
            switch (this.layoutContext.getOptions().getAlignment()) {
                case 1: { // centred
                    result = (containerWidth - this.getCachedAscent()) / 2f;
                    break;
                }

                case 2: { // end-aligned
                    if (this.layoutContext.getOptions().isReversed())
                        result = this.getEndOffset();
                    else
                        result = containerWidth - this.getCachedAscent() - this.getStartOffset();
                    break;
                }

                default: {
                    if (this.layoutContext.getOptions().isReversed())
                        result = containerWidth - this.getCachedAscent() - this.getStartOffset();
                    else
                        result = this.getStartOffset();
                    break;
                }
            }
        }

        return result + this.advance;
    }
}
