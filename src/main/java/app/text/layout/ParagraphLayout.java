/*
 * Splits a string into lines that fit a width and height, all at construction, and hands the
 * finished lines out one at a time. The constructor reads font metrics and picks a width source,
 * either font-table metrics or a tracked TextMeasurer. It then fills a LineState and picks one of
 * four line breakers, each given this layout and that shared state. The loop checks the height
 * limit with fits, asks the breaker for the next line, and turns the spans it queued into a run.
 * Getters then report line count, sizes and transforms, and nextLine walks the stored lines.
 */
package app.text.layout;

import metadata.reader.ExifReader;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.UserDirectories;
import app.layout.LayoutFlags;
import app.convert.NullArgumentException;
import font.fallback.FontUtil;
import app.text.linebreak.CharLineBreaker;
import app.text.linebreak.FillLineBreaker;
import app.text.linebreak.TabAwareLineBreaker;
import app.text.linebreak.WordLineBreaker;
import text.layout.LayoutNodeBase;
import text.layout.LineBox;
import app.text.glyphs.GlyphRun;
import a.a.a.x5.b.a.paint.FontFactory;
import app.textmetrics.CumulativeTextMetrics;
import app.textmetrics.TextMeasurerAdapter;
import app.textmetrics.TextMetrics;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.StringFormat;
import a.a.a.x5.b.a.paint2.AffineMatrix;

import java.awt.font.FontRenderContext;
import java.awt.font.TextMeasurer;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public final class ParagraphLayout {
    /**
     * Set once in the static block and copied into every LineState as its separator.
     */
    private static String lineSeparator;
    /**
     * Quarter-turn (pi/2) transform shared by all instances and returned for vertical layout.
     */
    private static final AffineTransform rotation;

    private final String text;
    private FontSpec font;
    private FontSpec fallbackFont;
    private final FontRenderContext fontRenderContext;
    /**
     * True when the caller passed no StringFormat; tab stops then come from the font and the
     * indent is zero.
     */
    private final boolean defaultOptions;
    private final StringFormat options;
    private final float width;
    private final float height;

    private float lineHeight;
    private float ascent;
    private float descent;
    private float leading;
    private LineState state;
    private LineBreakHandler breaker;
    private GraphicsContext graphics;
    private TextMetrics metrics;
    private TextMeasurer measurer;
    private int lineIndex;
    /**
     * Finished lines in layout order; nextLine walks them with lineIndex, which is never reset.
     */
    private List<TextRun> lines;
    /**
     * When set, no plain TextMeasurer is built, so measurer stays null for every GlyphRun.
     */
    private final boolean noMeasurer;

    static {
        String separator = UserDirectories.defaultName;
        // A null or empty name, or one already ending in a newline, is replaced by a lone newline.
        if (separator == null || separator.length() == 0 || separator.charAt(separator.length() - 1) == '\n') {
            separator = "\n";
        }
        lineSeparator = separator;
        rotation = AffineTransform.getRotateInstance(Math.PI / 2);
    }

    public ParagraphLayout(GraphicsContext graphics, String text, FontSpec font, FontSpec fallbackFont,
                           FontRenderContext fontRenderContext, StringFormat options, float width, float height, boolean noMeasurer) {
        this.lines = new ArrayList<>();
        this.lineIndex = 0;
        if (font == null) {
            throw new NullArgumentException("Value of 'font' cannot be null");
        }
        this.noMeasurer = noMeasurer;
        this.graphics = graphics;
        // Null text becomes empty. Each U+FFFF is turned into U+FFFE because the text is later
        // walked by a CharacterIterator, whose DONE sentinel is U+FFFF.
        this.text = text != null ? text.replaceAll("\uffff", "\ufffe") : "";
        this.font = font;
        this.fallbackFont = fallbackFont;
        this.fontRenderContext = fontRenderContext;
        this.defaultOptions = (options == null);
        this.options = (options == null) ? new StringFormat() : options;
        this.width = width;
        this.height = height;
        // All layout runs here, so every getter below describes finished lines.
        layoutLines();
    }

    /**
     * Zero for generic typographic formats; otherwise one sixth of the converted font size, e.g. a
     * size converting to 12 gives 2.
     */
    private static float spacingUnit(GraphicsContext graphics, StringFormat stringFormat, FontSpec font) {
        if (stringFormat.isGenericTypographic()) {
            return 0.0f;
        }
        return FontUtil.getSizeFor(font.getSize(), font.getUnit(), graphics) * (1.0f / 6.0f);
    }

    /**
     * The run's text is the span's substring, and its GlyphRun shares this layout's metrics and
     * measurer.
     */
    private text.layout.TextRun createRun(LineState.Span span, float lineHeight) {
        String text = this.text.substring(span.start, span.end);
        return new text.layout.TextRun(this, new GlyphRun(this.metrics, this.measurer, span.start, span.end),
                this.metrics, span.width, lineHeight, span.start, span.end, text);
    }

    /**
     * Uses the small factor once more than one line exists; e.g. extent 100 gives 3 on the first
     * line and 0.3 later.
     */
    private float scaledSpacing(float containerExtent) {
        return spacingFactor(state.lineCount > 1) * containerExtent;
    }

    private float spacingFactor(boolean flag) {
        if (options.isGenericTypographic()) {
            return 0.0f;
        }
        return flag ? 0.003f : 0.03f;
    }

    private void layoutLines() {
        boolean hasTabs;

        // Ascent, descent, leading and line height come from primaryFont(), which is the fallback
        // font whenever one is given.
        FontSpec primaryFont = primaryFont();
        int style = primaryFont.getStyle();
        ascent = FontUtil.getAscent(primaryFont, style);
        descent = FontUtil.getDescent(primaryFont, style);
        leading = FontUtil.getLeadingGap(primaryFont, style);
        lineHeight = FontUtil.getLeading(primaryFont, style);
        // For empty text, metrics and measurer stay null; the loop below then stops at once,
        // because lineEnd 0 already equals the length.
        if (text.length() > 0) {
            FontSpec fallback;
            if (hasFallbackFont()) {
                fallback = fallbackFont;
            } else {
                fallback = null;
            }
            // The measurers get the fallback only when its family differs from the primary font's.
            TextMeasurers measurers = new TextMeasurers(text, font, fallback, fontRenderContext);
            if (!noMeasurer) {
                measurer = measurers.createMeasurer();
            }
            FontSpec font = this.font;
            String content = text;
            FontSpec fallbackSpec = fallbackFont;

            // Font-table metrics only when both character maps cover the style and the text allows it;
            // otherwise measure with the tracked TextMeasurer
            boolean useCumulative = true;
            // Font-table metrics need the primary and fallback font families to cover their style.
            // Text of at most one char also counts as simple when neither break flag is set.
            if (fallbackSpec != null && fallbackSpec.getFontFamily().lookup(this.fallbackFont.getStyle()) == null) {
                useCumulative = false;
            }
            else if (font.getFontFamily().lookup(font.getStyle()) == null ||
                    (!FontUtil.isSimpleText(font, content) && !(content.length() <= 1 && !LayoutFlags.SPACE_BREAK && !LayoutFlags.TAB_BREAK))) {
                useCumulative = false;
            }

            // getAdvance and getOffsetAt route through whichever metrics is chosen here.
            if (useCumulative) {
                metrics = new CumulativeTextMetrics(text, this.font, fallback);
            } else {
                metrics = new TextMeasurerAdapter(measurers.createTrackedMeasurer());
            }
        }

        state = new LineState();
        state.text = text;
        state.font = font;
        state.options = options;
        // Vertical text swaps axes: lines wrap along the height, and stacked lines fill the width.
        if (state.options.isVertical()) {
            state.maxHeight = width;
            state.wrapWidth = height;
        } else {
            state.wrapWidth = width;
            state.maxHeight = height;
        }
        if (defaultOptions) {
            state.indentWidth = 0.0f;
            state.tabStops = FontFactory.tabStopsFor(graphics, font);
        } else {
            // getTabStops reports the first indent through this one-element array.
            float[] indentHolder = {0.0f};
            state.tabStops = options.getTabStops(indentHolder);
            state.indentWidth = indentHolder[0];
        }
        if (text.contains("\t")) {
            float[] tabStops = state.tabStops;
            // A tab counts only with real stops: more than one stop, or a single non-zero one; a
            // lone 0 stop leaves hasTabs false.
            if (tabStops.length > 1 || (tabStops.length == 1 && tabStops[0] != 0.0f)) {
                hasTabs = true;
            } else {
                hasTabs = false;
            }
        } else {
            hasTabs = false;
        }
        state.hasTabs = hasTabs;
        state.separator = lineSeparator;
        state.lineStart = 0;
        state.lineEnd = 0;
        // Four cases: tabs with no-wrap use TabAwareLineBreaker, tabs with wrapping use
        // FillLineBreaker, no-wrap without tabs uses WordLineBreaker, and anything else uses
        // CharLineBreaker.
        if (hasTabs) {
            if (options.isNoWrap()) {
                breaker = new TabAwareLineBreaker(this, state);
            } else {
                breaker = new FillLineBreaker(this, state);
            }
        } else if (options.isNoWrap()) {
            breaker = new WordLineBreaker(this, state);
        } else {
            breaker = new CharLineBreaker(this, state);
        }

        LayoutNodeBase run;
        do {
            run = null;
            // Stops when all text is consumed, the wrap width is negative, or the lines so far no
            // longer fit the height; fits runs before each line with the count of lines already
            // added.
            if (state == null || state.lineEnd >= state.text.length() || state.wrapWidth < 0.0f || !fits(false)) {
                break;
            }

            // Each line starts where the previous one ended; breakLine moves lineEnd and queues
            // spans through addSpan.
            state.lineStart = state.lineEnd;
            breaker.breakLine();
            // If lineEnd did not advance or no span was queued, run stays null and the loop ends,
            // so a breaker that makes no progress cannot loop forever.
            if (state.lineEnd > state.lineStart) {
                state.lineText = state.text.substring(state.lineStart, state.lineEnd);
                // Offset of this line along the stacking axis, e.g. the third line (lineCount 2)
                // with lineHeight 15 sits at 30.
                float advance = lineHeight * state.lineCount;

                if (!state.pendingSpans.isEmpty()) {
                    // One span becomes a run directly; several become runs inside a LineBox
                    // container, each with its own width.
                    if (state.pendingSpans.size() == 1) {
                        LineState.Span span = state.pendingSpans.poll();
                        run = createRun(span, advance);
                    } else {
                        LineBox container = new LineBox(this, state.lineStart, state.lineEnd, state.lineText);
                        for (LineState.Span span2 : state.pendingSpans) {
                            container.addRun(createRun(span2, advance), span2.width);
                        }

                        // The container path reads the queue without polling, so it must be
                        // cleared before the next line.
                        state.pendingSpans.clear();
                        run = container;
                    }

                    // lineCount rises only for lines that produced spans, so it always equals the
                    // number of stored lines.
                    state.lineCount++;
                }
            }

            if (run != null) {
                lines.add(run);
            } else {
                break;
            }
        } while (true);
    }

    private boolean hasFallbackFont() {
        // A fallback with the same family key as the primary font counts as none.
        return fallbackFont != null && !font.getFamilyKey().equals(fallbackFont.getFamilyKey());
    }

    private float getTabbedSpan() {
        // Worked example: three lines, lineHeight 15, leading 2 and no italic give 16.2 + (2 * 15
        // + 2) = 48.2.
        float base = computeLineHeightFor(lineHeight);
        return state.lineCount > 1 ? base + ((state.lineCount - 1) * lineHeight + leading) : base;
    }

    private FontSpec primaryFont() {
        return fallbackFont != null ? fallbackFont : font;
    }

    /**
     * Characters consumed by the stored lines; this can be less than the text length when the
     * height ran out.
     */
    public final int getCharCount() {
        return state.lineEnd;
    }

    public final int getLineCount() {
        return state.lineCount;
    }

    public final float getMaxLineWidth() {
        float max = 0.0f;
        // Takes the largest getAscent over all lines, then adds totalSpacing of that maximum.
        for (TextRun textRun : lines) {
            float width;
            width = textRun.getAscent();
            if (width > max) {
                max = width;
            }
        }
        return max + totalSpacing(max);
    }

    public final float getAdvanceHeight() {
        float result;
        // Generic typographic formats use plain line height: one horizontal left-to-right line
        // without a distinct fallback drops the leading, and any other count multiplies, giving 0
        // for no lines.
        if (!options.isGenericTypographic()) {
            result = getTabbedSpan();
        } else if (state.lineCount == 1) {
            if (!options.isVertical() && !options.isRightToLeft() && !hasFallbackFont()) {
                result = lineHeight - leading;
            } else {
                result = lineHeight;
            }
        } else {
            result = lineHeight * state.lineCount;
        }
        return result;
    }

    /**
     * Returns each stored line once in order, then null.
     */
    public final TextRun nextLine() {
        if (lineIndex < lines.size()) {
            return lines.get(lineIndex++);
        }
        return null;
    }

    public final float getIndent(float containerExtent) {
        return spacingUnit(graphics, options, font);
    }

    public final float getAdvance(int startOffset, int endOffset) {
        return metrics.getWidth(startOffset, endOffset);
    }

    public final int getOffsetAt(int location, float position) {
        return metrics.findBreak(location, position);
    }

    /**
     * The state's lineCount is raised temporarily so that getAdvanceHeight measures a hypothetical
     * count, and the finally block restores it even if measuring throws.
     */
    public final boolean fits(boolean extra) {
        float limit = getAvailableSpace();
        // A non-positive limit, or one near Integer.MAX_VALUE or above, counts as unbounded, so
        // everything fits.
        if (limit <= 0.0f || limit >= 2.1474836E09F) {
            return true;
        }

        // With line limit, no clip and no-fit-black-box all set, one extra line is counted and an
        // exact fit is accepted.
        boolean flag = this.state.options.isLineLimit() && this.state.options.isNoClip()
                && this.state.options.isNoFitBlackBox();
        int extraLines = flag ? 1 : 0;
        if (extra) {
            extraLines++;
        }

        boolean fits;
        try {
            this.state.lineCount += extraLines;
            // Example: generic typographic, lineHeight 15, limit 40: two lines give 30 < 40 and
            // fit, while three give 45 and do not.
            float advance = (this.state.lineCount == 0) ? 0.0f : getAdvanceHeight();
            fits = flag ? (advance <= limit) : (advance < limit);
        } finally {
            this.state.lineCount -= extraLines;
        }

        return fits;
    }

    public final float getAscent() {
        return ascent;
    }

    public final float getDescent() {
        return descent;
    }

    public final float getLeading() {
        return leading;
    }

    public final float getLineHeight() {
        return lineHeight;
    }

    public final float getAvailableSpace() {
        // The limit lies along the stacking axis: width for vertical text, height otherwise.
        float limit = options.isVertical() ? getWidth() : getHeight();
        options.isGenericTypographic();
        return limit;
    }

    public final AffineTransform getRotation() {
        return getOptions().isVertical() ? rotation : AffineMatrix.IDENTITY.getTransform();
    }

    public final AffineTransform getTranslation() {
        // A hotkey prefix of 0 means no translation.
        if (getOptions().getHotkeyPrefix() == 0) {
            return null;
        }
        float containerExtent = getAvailableSpace();
        // An infinite extent is treated as 0, so the negative offset below is still applied
        // instead of returning null.
        if (FloatOps.isPositiveInfinity(containerExtent)) {
            containerExtent = 0.0f;
        }
        // Free space left after the text block, e.g. extent 100 minus a span of 48.2 gives 51.8.
        float offset = containerExtent - getTabbedSpan();
        if (containerExtent > 0.0f && offset <= 0.0f) {
            return null;
        }
        // Prefix 1 halves the free space (25.9 in the example); other non-zero prefixes use it
        // all, except vertical right-to-left text, which gets no translation.
        if (getOptions().getHotkeyPrefix() == 1) {
            offset /= 2.0f;
        } else if (getOptions().isVertical() && getOptions().isRightToLeft()) {
            return null;
        }
        // Vertical text shifts along x and horizontal text along y.
        if (getOptions().isVertical()) {
            return AffineTransform.getTranslateInstance(offset, 0.0);
        }
        return AffineTransform.getTranslateInstance(0.0, offset);
    }

    public final float getWidth() {
        return width;
    }

    public final float getLineLeading(float containerExtent) {
        return spacingUnit(graphics, options, font) + scaledSpacing(containerExtent);
    }

    public final float getHeight() {
        return height;
    }

    public final float totalSpacing(float containerExtent) {
        return scaledSpacing(containerExtent) + spacingUnit(graphics, options, font) * 2.0f;
    }

    /**
     * Inverse of totalSpacing with the multi-line factor, e.g. extent 206 with a unit of 2 gives
     * (206 - 4) / 1.003, about 201.4.
     */
    public final float computeWrapWidth(float containerExtent) {
        return (containerExtent - spacingUnit(graphics, options, font) * 2.0f) / (spacingFactor(true) + 1.0f);
    }

    public final StringFormat getOptions() {
        return options;
    }

    /**
     * Stretches one line's height unless the format is generic typographic: by 1.11 before any
     * line exists, or for one vertical or right-to-left line.
     */
    public final float computeLineHeightFor(float lineHeight) {
        float result;
        if (getOptions().isGenericTypographic()) {
            result = lineHeight;
        } else if (state.lineCount == 0) {
            result = lineHeight * 1.11f;
        } else if (state.lineCount == 1 && (getOptions().isVertical() || getOptions().isRightToLeft())) {
            result = lineHeight * 1.11f;
        } else {
            // Italic primary fonts drop the leading before scaling, e.g. (15 - 2) * 1.11 = 14.43;
            // upright fonts give 15 * 1.08 = 16.2 with leading 2, or 1.11 times with none.
            float italicAngle = ((ExifReader) primaryFont().getFont().deriveFont(0)).getItalicAngle();
            if (italicAngle != 0.0f) {
                result = (lineHeight - leading) * 1.11f;
            } else if (leading == 0.0f) {
                result = lineHeight * 1.11f;
            } else {
                result = lineHeight * 1.08f;
            }
        }
        return result;
    }
}
