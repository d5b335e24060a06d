/*
 * Measures a string for line breaking by computing cumulative advances once in the constructor, so
 * getWidth is a single subtraction and findBreak scans forward over those sums. Each character's
 * advance comes from a glyph lookup in the fallback or primary font Segment, scaled by that
 * segment's size and ascent. The text and fonts are fixed after construction.
 */
package app.textmetrics;

import a.a.a.x5.b.a.paint.FontSpec;
import fenroro.FenroRoTable;
import fenroro.FontData;
import fenroro.GlyphInfo;
import font.fallback.FontUtil;

public class CumulativeTextMetrics implements TextMetrics {
    private final String text;
    private final Segment primary;
    private final Segment fallback;
    /**
     * offsets[k] is the total advance of the first k characters, so offsets[0] is 0 and the array
     * has length + 1 entries.
     */
    private final float[] offsets;

    public CumulativeTextMetrics(final String text, final FontSpec primary, final FontSpec fallback) {
        float advance;
        this.text = text;
        this.primary = new Segment(primary);
        this.fallback = (fallback != null ? new Segment(fallback) : null);
        final int textLength = text.length();
        this.offsets = new float[textLength + 1];
        float totalAdvance = 0.0f;
        for (int i = 0; i < textLength; ++i) {
            char c = text.charAt(i);
            // Tabs and identifier-ignorable characters, such as format controls, take no width.
            if (c != '\t' && !Character.isIdentifierIgnorable(c)) {
                GlyphInfo info;
                // The fallback font is tried first, then the primary font, else the space width is used.
                if (this.fallback != null && this.fallback.font != null && (info = this.fallback.font.lookup(c)) != null) {
                    advance = computeAdvance(this.fallback.size, this.fallback.ascent, info);
                } else if (this.primary.font != null && (info = this.primary.font.lookup(c)) != null) {
                    advance = computeAdvance(this.primary.size, this.primary.ascent, info);
                } else {
                    advance = ((this.fallback != null) ? this.fallback : this.primary).spaceWidth;
                }
            } else {
                advance = 0.0f;
            }
            this.offsets[i + 1] = (totalAdvance += advance);
        }
    }

    private static float computeAdvance(final float size, final float ascent, final GlyphInfo info) {
        return FontUtil.scaleValue(size, ascent, info.getOffset());
    }

    @Override
    public int findBreak(final int start, final float maxAdvance) {
        final int textLength = this.text.length();
        for (int i = start; i < textLength; ++i) {
            final float advance = this.getWidth(start, i + 1);
            if (advance > maxAdvance) {
                return i;
            }
        }
        return textLength;
    }

    @Override
    public float getWidth(final int start, final int end) {
        return this.offsets[end] - this.offsets[start];
    }

    final class Segment {
        private final float size;
        private final float ascent;
        private final FenroRoTable font;
        private final float spaceWidth;

        public Segment(final FontSpec spec) {
            this.size = spec.getFont().getSize2D();
            final FontData data = spec.getFontSource().getFontData(spec.getFontName());
            this.ascent = data.getAscent();
            this.font = data.getFenroRo();
            // The width used for characters missing from both fonts is the scaled advance of
            // font.getCurrent().
            this.spaceWidth = computeAdvance(this.size, this.ascent, this.font.getCurrent());
        }
    }
}
