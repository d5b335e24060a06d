/*
 * Tab-aware version of the character breaker. It hands off to CharLineBreaker.breakLine only when
 * the first tab lies past this line's end. Otherwise it picks an end just past the separator,
 * clamped to the text length and, when width is bounded, to the tab-stop-aware fit from
 * fitLineIndex. layoutTabs then emits the spans.
 */
package app.text.linebreak;

import app.text.layout.LineState;
import app.text.layout.ParagraphLayout;

public class FillLineBreaker extends CharLineBreaker {
    public FillLineBreaker(ParagraphLayout paramMeasurer, LineState paramCursor) {
        super(paramMeasurer, paramCursor);
    }

    @Override
    protected final int findBreakIndex(LineState state) {
        return fitLineIndex(state);
    }

    @Override
    public void breakLine() {
        LineState state = cursor;
        int lineEnd = state.text.indexOf(state.separator, state.lineStart);
        if (lineEnd == -1) {
            lineEnd = cursor.text.length();
        }

        // With no tab at all, indexOf returns -1, which is never greater than lineEnd, so that
        // case takes the else branch, where layoutTabs adds a single span from lineStart.
        if (state.text.indexOf("\t", state.lineStart) > lineEnd) {
            super.breakLine();
        } else {
            if (isUnbounded()) {
                lineEnd = Math.min(lineEnd + 1, state.text.length());
                state.lineEnd = lineEnd;
            } else {
                int breakIndex = findBreak(cursor);
                // Two clamps: one keeps the break from passing the separator, and the next keeps
                // it inside the text.
                state.lineEnd = Math.min(breakIndex, lineEnd + 1);
                state.lineEnd = Math.min(state.lineEnd, state.text.length());
            }

            layoutTabs(state.lineEnd);
        }
    }
}
