/*
 * Breaks one line using a width-based character count. With unbounded width, the line runs just
 * past the next separator or to the end of the text. Otherwise findBreak gives the width limit,
 * and the separator wins if it comes first. One span starting at offset zero is then added for the
 * line.
 */
package app.text.linebreak;

import app.text.layout.LineState;
import app.text.layout.ParagraphLayout;

public class CharLineBreaker extends LineBreaker {
    public CharLineBreaker(ParagraphLayout paramMeasurer, LineState paramCursor) {
        super(paramMeasurer, paramCursor);
    }

    @Override
    protected int findBreakIndex(LineState state) {
        return charsFitting(state);
    }

    @Override
    public void breakLine() {
        LineState state = cursor;
        int separatorIndex = state.text.indexOf(state.separator, state.lineStart);
        int lineEnd;
        if (isUnbounded()) {
            if (separatorIndex == -1) {
                lineEnd = state.text.length();
            } else {
                lineEnd = separatorIndex + 1;
            }

            state.lineEnd = lineEnd;
        } else {
            int breakIndex = findBreak(cursor);
            // Example: separator at 5 and break at 8 gives lineEnd 6, which keeps the separator on
            // this line; a break at 3 gives lineEnd 3.
            if (separatorIndex != -1 && breakIndex >= separatorIndex) {
                separatorIndex = separatorIndex + 1;
            } else {
                separatorIndex = breakIndex;
            }

            state.lineEnd = separatorIndex;
        }

        state.addSpan(state.lineStart, state.lineEnd, 0.0f);
    }
}
