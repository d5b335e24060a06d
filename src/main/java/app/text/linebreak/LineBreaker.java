/*
 * Base class for the line breakers. It holds the measurer, the shared LineState cursor and a
 * maxWidth fixed at construction. Subclasses supply findBreakIndex and breakLine. findBreak moves
 * a raw index back to a word start and past whitespace. fitLineIndex and layoutTabs measure and
 * place tab-separated segments against the tab stops.
 */
package app.text.linebreak;

import a.a.a.x5.b.a.paint.StringFormat;
import app.text.layout.LineBreakHandler;
import app.text.layout.LineState;
import app.text.layout.ParagraphLayout;
import a.a.a.x5.b.a.array.CharHelper2;

public abstract class LineBreaker implements LineBreakHandler {
    private ParagraphLayout measurer;
    private float maxWidth;
    protected LineState cursor;

    protected LineBreaker(ParagraphLayout paramMeasurer, LineState paramCursor) {
        maxWidth = -1.0f;
        this.measurer = paramMeasurer;
        this.cursor = paramCursor;
        // isUnbounded reads cursor, so the assignment above must come first. Unbounded width uses
        // the same 2.1474836E9f sentinel that isUnbounded tests for; otherwise the limit is raised
        // to at least the widest single-character advance.
        maxWidth = isUnbounded() ? 2.1474836E9f : Math.max(measurer.computeWrapWidth(paramCursor.wrapWidth), maxCharWidth(paramCursor));
    }

    // Position of the given tab stop; stops past the end repeat the last interval.
    private static float widthUpTo(LineState state, int tabIndex) {
        float f = state.indentWidth;

        // Example: indent 10, tabStops {40, 20}, tabIndex 2 gives 10 + 40 + 20 + 20 = 90.
        for (int index = 0; index <= tabIndex; ++index) {
            if (index >= state.tabStops.length) {
                f += state.tabStops[state.tabStops.length - 1];
            } else {
                f += state.tabStops[index];
            }
        }

        return f;
    }

    /**
     * Scans every one-character range of the whole text, not only the current line.
     */
    private float maxCharWidth(LineState state) {
        float width = 0.0f;
        int length = state.text.length();

        for (int index = 0; index < length; ++index) {
            width = Math.max(width, measurer.getAdvance(index, index + 1));
        }

        return width;
    }

    /**
     * Asks the measurer how far from start the remaining width, limit minus offset, reaches.
     */
    private int indexForWidth(int start, float offset, float limit) {
        return measurer.getOffsetAt(start, limit - offset);
    }

    /**
     * Returns the raw index unchanged when it reaches the text end or when measurer.fits(true) is
     * false. Example on "hello world" from lineStart 0: raw 8 ('r') backs up to 6, the start of
     * "world"; raw 5 (a space) stays 5 and then becomes 6.
     */
    protected final int findBreak(LineState state) {
        int breakIndex = findBreakIndex(state);
        if (breakIndex >= state.text.length()) {
            return breakIndex;
        } else if (!measurer.fits(true)) {
            return breakIndex;
        } else {
            StringFormat options = cursor.options;
            int wordStart;
            // Inside a word: move back to its start unless wrapping is disabled
            if (!(options != null && options.isNoWrap()) && !CharHelper2.isWhiteSpace(state.text.charAt(breakIndex))) {
                wordStart = breakIndex;
                while (wordStart > state.lineStart && !CharHelper2.isWhiteSpace(state.text.charAt(wordStart - 1))) {
                    --wordStart;
                }
            } else {
                wordStart = breakIndex;
            }

            // A word that began at lineStart is longer than the whole line, so the raw index is
            // kept and the word is split instead of producing an empty line.
            if (wordStart > state.lineStart) {
                breakIndex = wordStart;
            }

            return CharHelper2.isWhiteSpace(state.text.charAt(breakIndex)) ? breakIndex + 1 : breakIndex;
        }
    }

    protected abstract int findBreakIndex(LineState state);

    /**
     * Emits one span per text run between tabs. Each run after a tab starts at the later of its
     * tab stop and the end of the previous run. Example: stop {50}, indent 0, "ab\tc" with "ab" 20
     * wide gives "ab" at 0 and "c" at 50. Consecutive tabs only advance the offset.
     */
    protected final void layoutTabs(int end) {
        LineState state = cursor;
        int segmentStart = state.lineStart;
        int tabIndex = state.text.indexOf("\t", segmentStart);
        float offset = 0.0f;
        int tabCount = 0;

        while (tabIndex != -1 && tabIndex < end) {
            if (segmentStart < tabIndex) {
                state.addSpan(segmentStart, tabIndex, offset);
                offset = Math.max(widthUpTo(state, tabCount), offset + measurer.getAdvance(segmentStart, tabIndex));
            } else {
                offset = Math.max(widthUpTo(state, tabCount), offset);
            }

            segmentStart = tabIndex + 1;
            tabIndex = state.text.indexOf("\t", segmentStart);
            ++tabCount;
        }

        if (segmentStart < end) {
            state.addSpan(segmentStart, end, offset);
        }
    }

    /**
     * Zero, NaN, infinite or the sentinel wrap width all mean no wrapping.
     */
    protected final boolean isUnbounded() {
        float width = cursor.wrapWidth;
        return width == 0.0f || Float.isNaN(width) || Float.isInfinite(cursor.wrapWidth) || cursor.wrapWidth == 2.1474836E9f;
    }

    protected final int charsFitting(LineState state) {
        return measurer.getOffsetAt(state.lineStart, maxWidth);
    }

    /**
     * Walks the tab-separated runs up to the separator. It returns inside the first run that
     * overflows, or just past a tab whose stop pushes the offset beyond the limit. Otherwise it
     * fits the last run into the width that remains.
     */
    protected final int fitLineIndex(LineState state) {
        int lineEnd = state.text.indexOf(state.separator, state.lineStart);
        if (lineEnd == -1) {
            lineEnd = state.text.length();
        }

        float limit = maxWidth;
        float offset = 0.0f;
        int tabCount = 0;

        int start;
        int tab;
        for (start = state.lineStart; (tab = state.text.indexOf("\t", start)) != -1 && tab < lineEnd; ++tabCount) {
            if (tab == start) {
                offset = Math.max(offset, widthUpTo(state, tabCount));
            } else {
                float width = offset + measurer.getAdvance(start, tab);
                if (width > limit) {
                    return indexForWidth(start, offset, limit);
                }

                offset = Math.max(width, widthUpTo(state, tabCount));
            }

            if (offset > limit) {
                return tab + 1;
            }

            start = tab + 1;
        }

        return indexForWidth(start, offset, limit);
    }

    /**
     * True only when options exist and report isNoClip; the word breakers then skip width-based
     * breaking.
     */
    protected final boolean isSpaceBreaking() {
        StringFormat options = cursor.options;
        return options != null && options.isNoClip();
    }
}
