/*
 * Groups TextRun objects into one line and positions them as a unit. addRun tracks the widest
 * extent in width, which getAscent returns. getStartX and getBaselineOffset turn the layout's
 * alignment, vertical and reversed options into line coordinates. draw, getOutline and
 * getHighlight place each run at its own advance from those coordinates, swapping the axes and
 * negating the horizontal offset for vertical text. getFirstRunOffset needs at least one run, and
 * with it the horizontal baseline and the vertical start.
 */
package text.layout;

import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.text.layout.ParagraphLayout;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

/**
 * A line made of text runs.
 */
public class LineBox extends LayoutNodeBase
{
    /**
     * Runs are painted and outlined in the order they were added.
     */
    private List<TextRun> runs = new ArrayList<TextRun>();
    /**
     * Holds the largest indent plus run ascent seen so far; it stays 0 until the first run is
     * added.
     */
    private float width = 0f;
    private final int lineCount;
    private final int lineSpacing;

    /**
     * Each run is drawn at x plus its own advance, so run positions come from their stored
     * advances and not from the widths of earlier runs.
     */
    private void paintRuns(final GraphicsContext cairo, final float x, final float y) {
        float advance = x;

        for (final TextRun run : this.runs) {
            run.paintGlyphs(cairo, run.getAdvance() + advance, y);
        }
    }

    /**
     * Returns the line extent kept in width, which is what the alignment arithmetic in getStartX
     * and getBaselineOffset subtracts.
     */
    @Override
    public float getAscent() {
        return this.width;
    }

    public LineBox(final ParagraphLayout layout, final int lineCount, final int lineSpacing, final String unusedBoned) {
        super(layout);
        this.lineCount = lineCount;
        this.lineSpacing = lineSpacing;
    }

    /**
     * Each run gets a fresh clone of the layout rotation, so its translation does not leak into
     * the shared transform or into the next run. For vertical text, the baseline goes on the first
     * axis and the negated start on the second.
     */
    @Override
    public Shape getOutline(float unused_x, float unused_y) {
        final GeneralPath result = new GeneralPath();

        for (final TextRun run : this.runs) {
            final AffineTransform matrix = (AffineTransform)this.layoutContext.getRotation().clone();
            if (this.layoutContext.getOptions().isVertical()) {
                matrix.translate(this.getBaselineOffset() + unused_y + run.getAdvance(), -(this.getStartX() + unused_x));
            }
            else {
                matrix.translate(this.getStartX() + unused_x + run.getAdvance(), this.getBaselineOffset() + unused_y);
            }

            result.append(run.toShape(AffineMatrix.wrap(matrix)), false);
        }

        return result;
    }

    @Override
    public void draw(final GraphicsContext cairo, final float x, final float y) {
        // Vertical text swaps the axes and negates the horizontal position, matching getOutline.
        if (this.layoutContext.getOptions().isVertical())
            this.paintRuns(cairo, y + this.getBaselineOffset(), -(x + this.getStartX()));
        else
            this.paintRuns(cairo, x + this.getStartX(), y + this.getBaselineOffset());
    }

    /**
     * Builds the same per-run placement as getOutline, then applies a horizontal shear of -0.17 to
     * each run's matrix so the combined outline is slanted.
     */
    @Override
    public Shape getHighlight(final float unused_x, final float unused_y, final FontSpec outline) {
        final GeneralPath result = new GeneralPath();

        for (final TextRun run : this.runs) {
            final AffineTransform matrix = (AffineTransform)this.layoutContext.getRotation().clone();
            if (this.layoutContext.getOptions().isVertical()) {
                matrix.translate(this.getBaselineOffset() + unused_y + run.getAdvance(), -(this.getStartX() + unused_x));
            }
            else {
                matrix.translate(this.getStartX() + unused_x + run.getAdvance(), this.getBaselineOffset() + unused_y);
            }

            // Slant the glyph outlines
            matrix.shear(-0.17, 0);

            result.append(run.toShape(AffineMatrix.wrap(matrix)), false);
        }

        return result;
    }

    /**
     * Width becomes the furthest extent of any run. A run at indent 0 with ascent 30, followed by
     * one at indent 40 with ascent 25, gives max(30, 65) = 65.
     */
    public void addRun(TextRun run, float indent) {
        this.runs.add(run);
        this.width = Math.max(this.width, indent + run.getAscent());
    }

    /**
     * In vertical mode this places the line across the container height by alignment. With height
     * 100 and width 60, centred gives 20 and end-aligned gives 40. An infinite height counts as 0,
     * so those cases become negative. Horizontal lines sit at the first run's offset plus the
     * layout ascent.
     */
    public float getBaselineOffset() {
        if (this.layoutContext.getOptions().isVertical()) {
            float containerHeight = this.layoutContext.getHeight();

            if (FloatOps.isPositiveInfinity(containerHeight)) {
                containerHeight = 0f;
            }

            switch (this.layoutContext.getOptions().getAlignment()) {
                case 1: { // centred
                    return (containerHeight - this.getAscent()) / 2f;
                }

                case 2: { // end-aligned
                    return containerHeight - this.getAscent();
                }

                default: {
                    return this.getStartOffset();
                }
            }
        }
        else {
            return this.getFirstRunOffset() + this.getSpacingBefore();
        }
    }

    public float getFirstRunOffset() {
        // ArrayList.get throws when no run has been added yet.
        return this.runs.get(0).getOffset();
    }

    /**
     * An infinite container width counts as 0. Horizontal centring with width 200 and line width
     * 80 gives 60. Reversed text mirrors the start and end cases against the container width.
     * Non-flush vertical lines also add getExtraSpace.
     */
    public float getStartX() {
        float containerWidth = this.layoutContext.getWidth();

        if (FloatOps.isPositiveInfinity(containerWidth))
            containerWidth = 0f;

        if (this.layoutContext.getOptions().isVertical()) {
            if (this.layoutContext.getOptions().isReversed()) {
                return containerWidth - this.getFirstRunOffset() - this.getSpacingBefore();
            }
            else if (this.layoutContext.getOptions().isFlush()) {
                return this.getFirstRunOffset() + this.getSpacingAfter();
            }
            else {
                return this.getFirstRunOffset() + this.getSpacingAfter() + this.getExtraSpace();
            }
        }
        else {
            switch (this.layoutContext.getOptions().getAlignment()) {
                case 1: { // centred
                    return (containerWidth - this.getAscent()) / 2f;
                }

                case 2: { // end-aligned
                    if (this.layoutContext.getOptions().isReversed())
                        return this.getEndOffset();
                    else
                        return containerWidth - this.getAscent() - this.getStartOffset();
                }

                default: {
                    if (this.layoutContext.getOptions().isReversed())
                        return containerWidth - this.getAscent() - this.getStartOffset();
                    else
                        return this.getStartOffset();
                }
            }
        }
    }
}
