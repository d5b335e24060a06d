/*
 * Builds a TextLayout for one character range of a paragraph the first time it is needed and
 * caches it. getAscent, toShape and draw all go through getLayout. When no layout can be made,
 * each falls back to a glyph-free answer: the metrics width, an empty path, or drawing nothing.
 */
package app.text.glyphs;

import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.textmetrics.TextMetrics;

import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;
import java.awt.geom.Path2D;

/**
 * The shaped glyphs of one text run: characters start (inclusive) to end (exclusive) of the
 * paragraph's text, laid out by the paragraph's measurer. The layout is made on first use. Without
 * a measurer, or for an empty range, the run has no glyphs: it draws nothing, its outline is
 * empty, and its advance comes from the paragraph's metrics.
 */
public class GlyphRun {
    private final TextMetrics metrics;
    private final TextMeasurer measurer;
    private final int start;
    private final int end;
    /**
     * Null until first use. It stays null while the measurer is missing or the range is empty, and
     * getLayout then repeats only its cheap checks on each call.
     */
    private TextLayout layout;

    public GlyphRun(TextMetrics metrics, TextMeasurer measurer, int start, int end) {
        this.metrics = metrics;
        this.measurer = measurer;
        this.start = start;
        this.end = end;
    }

    private TextLayout getLayout() {
        if (this.layout == null && this.measurer != null && this.start < this.end) {
            this.layout = this.measurer.getLayout(this.start, this.end);
        }
        return this.layout;
    }

    /**
     * The run's visible advance (trailing white space left out), which places the run when it is
     * centred or end-aligned.
     */
    public float getAscent() {
        TextLayout textLayout = getLayout();
        if (textLayout != null) {
            return textLayout.getVisibleAdvance();
        }
        // Without a layout the width comes from the metrics: start 2, end 7 gives
        // metrics.getWidth(2, 7). No metrics, or start at or after end, gives 0.
        if (this.metrics == null || this.start >= this.end) {
            return 0f;
        }
        return this.metrics.getWidth(this.start, this.end);
    }

    /** The glyph outlines with the baseline origin at (0, 0), mapped through matrix. */
    public Shape toShape(AffineMatrix matrix) {
        TextLayout textLayout = getLayout();
        if (textLayout == null) {
            // A fresh empty path instead of null, so callers can add or fill it without checking.
            return new Path2D.Float();
        }
        return textLayout.getOutline(AffineMatrix.unwrap(matrix));
    }

    /**
     * Fills the glyphs with the graphics' current paint, the baseline origin at (x, y).
     */
    public void draw(GraphicsContext g, float x, float y) {
        TextLayout textLayout = getLayout();
        if (textLayout != null) {
            textLayout.draw(g.getGraphics2D(), x, y);
        }
    }
}
