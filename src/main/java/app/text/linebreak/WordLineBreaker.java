/*
 * Breaks one line at word boundaries. lineEnd is set just past the next separator or at the end of
 * the text. When width is bounded and no-clip is off, the single span ends at the smaller of
 * findBreak and lineEnd. Otherwise it covers the whole range.
 */
package app.text.linebreak;

import app.text.layout.LineState;
import app.text.layout.ParagraphLayout;

public class WordLineBreaker extends LineBreaker {
    public WordLineBreaker(ParagraphLayout paramMeasurer, LineState paramCursor) {
        super(paramMeasurer, paramCursor);
    }

    @Override
    protected int findBreakIndex(LineState state) {
        return charsFitting(state);
    }

    @Override
    public void breakLine() {
        LineState state = cursor;
        int lineEnd = state.text.indexOf(state.separator, state.lineStart);
        if (lineEnd == -1) {
            lineEnd = state.text.length();
        } else {
            ++lineEnd;
        }

        state.lineEnd = lineEnd;
        int breakIndex;
        if (!isSpaceBreaking() && !isUnbounded()) {
            breakIndex = Math.min(findBreak(state), state.lineEnd);
            state.addSpan(state.lineStart, breakIndex, 0.0f);
        } else {
            state.addSpan(state.lineStart, state.lineEnd, 0.0f);
        }
    }
}
