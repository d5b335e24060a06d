/*
 * Holds a style sheet's text after newline and NUL normalization, and lets the tokenizer peek
 * ahead with la, advance with consume, and cut token text out with substring by index. The
 * position only moves forward through consume, which also keeps the 1-based line and 0-based
 * column of the next character. Because preprocessing runs once in the constructor, every index,
 * line and column refers to the normalized text, not the caller's original string.
 */
package app.token;

import app.lib.core.engine.render.text.tokens.CssContext;

/**
 * A style sheet's text as code points for the tokenizer. The text is preprocessed as CSS Syntax
 * Module Level 3, 3.3 asks: CR LF, CR and FF become LF, and NUL becomes U+FFFD.
 */
public class StringReader implements CssContext {
    private final String data;
    private int position;
    private int line = 1;
    private int column;

    public StringReader(String text) {
        // A null text is read as an empty sheet, so la(1) returns -1 at once.
        this.data = preprocess(text == null ? "" : text);
    }

    private static String preprocess(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                sb.append('\n');
                // A CR LF pair yields a single LF, so the LF is skipped here; otherwise it would
                // count as a second line break.
                if (i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
            } else if (c == '\f') {
                sb.append('\n');
            } else if (c == 0) {
                sb.append('\uFFFD');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public int la(int offset) {
        // Offset 1 is the next unconsumed character: at position 0, la(1) reads data[0] and la(2)
        // reads data[1].
        int i = position + offset - 1;
        // Offsets of zero or less and reads past the end both give -1, the end-of-input marker the
        // tokenizer checks for.
        if (offset <= 0 || i >= data.length()) {
            return -1;
        }
        return data.charAt(i);
    }

    @Override
    public void consume() {
        // Consuming at the end is a no-op, so line and column stop changing once input runs out.
        if (position >= data.length()) {
            return;
        }
        if (data.charAt(position) == '\n') {
            line++;
            column = 0;
        } else {
            column++;
        }
        position++;
    }

    @Override
    public int index() {
        return position;
    }

    @Override
    public String substring(int start, int stop) {
        // Both bounds are clamped to the text, so a stop past the end returns the rest of the text
        // rather than throwing.
        return data.substring(Math.max(0, start), Math.min(stop, data.length()));
    }

    @Override
    public int getLine() {
        return line;
    }

    @Override
    public int getColumn() {
        return column;
    }

    public int size() {
        return data.length();
    }

    @Override
    public String toString() {
        return data;
    }
}
