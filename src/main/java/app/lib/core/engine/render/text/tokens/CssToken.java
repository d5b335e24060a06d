/*
 * Holds a token's kind and position, plus either a span into a CharStream or its own text. The
 * span is turned into text only when getText is called, so no substring is made until then.
 * Column, start, end and index start at -1 until set, and getText and toString pass those values
 * through as they are.
 */
package app.lib.core.engine.render.text.tokens;

import app.css.ident.CharStream;
import app.parsing.TokenValue;

/**
 * A token of a style sheet: its kind (the CssLexer token types), the span of the input it covers
 * (start included, end excluded) or a text of its own, and where it starts. TreeNode reads a token
 * through TokenValue: getType is the line (TreeNode.getTokenStart), getStopIndex the column
 * (getTokenEnd), getStartIndex the token's index in its TokenBuffer (getStartValue) and
 * getErrorKind the kind (getErrorType).
 */
public class CssToken implements TokenValue {
    protected int kind;
    protected int line;
    /**
     * The kind-only constructor leaves column, span and index at -1, so such a token's getText is
     * null unless setText is called.
     */
    protected int column = -1;
    protected int start = -1;
    protected int end = -1;
    protected int index = -1;
    protected CharStream stream;
    protected String text;

    public CssToken(int kind) {
        this.kind = kind;
    }

    public CssToken(CharStream stream, int kind, int start, int end, int line) {
        this.stream = stream;
        this.kind = kind;
        this.start = start;
        this.end = end;
        this.line = line;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    /** The text set on this token, else the input it spans; null when it has neither. */
    @Override
    public String getText() {
        // An explicit text takes priority over the span, so setText overrides what the input
        // holds.
        if (text != null) {
            return text;
        }
        // A span needs a stream and 0 <= start <= end. start == end gives an empty string, while a
        // kind-only token (start -1) falls through to null.
        if (stream != null && start >= 0 && end >= start) {
            return stream.substring(start, end);
        }
        return null;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getTokenIndex() {
        return index;
    }

    public void setTokenIndex(int index) {
        this.index = index;
    }

    public CharStream getStream() {
        return stream;
    }

    @Override
    public int getType() {
        // The TokenValue getters map onto other fields, as the type comment lists, so changing one
        // changes what TreeNode sees.
        return line;
    }

    @Override
    public int getErrorKind() {
        return kind;
    }

    @Override
    public int getStartIndex() {
        return index;
    }

    @Override
    public int getStopIndex() {
        return column;
    }

    /** Format: [index,kind,'text',line:column]. */
    @Override
    public String toString() {
        // A null text prints as 'null' between the quotes: new CssToken(5) gives
        // [-1,5,'null',0:-1].
        return "[" + index + "," + kind + ",'" + getText() + "'," + line + ":" + column + "]";
    }
}
