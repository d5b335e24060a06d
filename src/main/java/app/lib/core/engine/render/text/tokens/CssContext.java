package app.lib.core.engine.render.text.tokens;

/**
 * The code points of a style sheet as the tokenizer reads them (CSS Syntax Module Level 3, 3.3:
 * the input is already preprocessed, so CR, CR LF and FF are one LF and NUL is U+FFFD).
 */
public interface CssContext {
    /**
     * The code point at the given offset from the current position: 1 is the next one to be
     * consumed, 2 the one after it. -1 past the end of the input.
     */
    int la(int offset);

    /** Consumes the next code point; at the end of the input nothing happens. */
    void consume();

    /** The index of the next code point to be consumed. */
    int index();

    /** The text from start (included) to stop (excluded). */
    String substring(int start, int stop);

    /** The line of the next code point, from 1. */
    int getLine();

    /** The column of the next code point in its line, from 0. */
    int getColumn();
}
