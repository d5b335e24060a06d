/*
 * Word-breaking version with tab handling. It defers to WordLineBreaker.breakLine only when the
 * first tab lies past the line's end. Otherwise lineEnd goes just past the separator, clamped to
 * the text. When width is bounded and no-clip is off, the spans are cut shorter at findBreak,
 * which uses fitLineIndex. layoutTabs then places them at tab stops.
 */
package app.text.linebreak;

import app.text.layout.LineState;
import app.text.layout.ParagraphLayout;

public class TabAwareLineBreaker extends WordLineBreaker {
    public TabAwareLineBreaker(ParagraphLayout paramMeasurer, LineState paramCursor) {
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

        if (state.text.indexOf("\t", state.lineStart) > lineEnd) {
            super.breakLine();
        } else {
            lineEnd = Math.min(lineEnd + 1, state.text.length());
            state.lineEnd = lineEnd;
            if (!isSpaceBreaking() && !isUnbounded()) {
                lineEnd = Math.min(findBreak(cursor), state.lineEnd);
            } else {
                lineEnd = state.lineEnd;
            }

            layoutTabs(lineEnd);
        }
    }
}
