/*
 * Implements the two CSS escape steps over a CssContext that is read by lookahead. escapeAt and
 * isValidEscape only peek at code points, while consumeEscape moves the context forward and
 * expects the reverse solidus to be consumed already. Location is a separate holder of a token's
 * offset, line and column. isHexDigit is also used by the lexer to check colours.
 */
package app.css.ident;

import app.lib.core.engine.render.text.tokens.CssContext;
import app.lib.core.engine.render.text.tokens.CssRule;

/**
 * The escapes of CSS Syntax Module Level 3: the check whether two code points are a valid escape
 * (4.3.8) and the consuming of an escaped code point (4.3.7).
 */
public class CssEscapes {
    private static final int REPLACEMENT = 0xFFFD;

    /** The valid-escape check, answered by SelectorOrderResolver through escapeAt. */
    private final CssRule validEscape;

    public CssEscapes() {
        this.validEscape = new CssRule("valid escape", new SelectorOrderResolver(this));
    }

    /** True when the code points at offset and offset + 1 start a valid escape. */
    public boolean isValidEscape(CssContext context, int offset) {
        return validEscape.test(context, offset);
    }

    /**
     * 1 when the code point at the given offset is a reverse solidus that is not followed by a
     * newline (4.3.8), else 0.
     */
    public static int escapeAt(CssRule rule, int index, CssContext context) {
        // Both checks only peek with la, so the caller's position in the context is unchanged.
        if (context.la(index) != '\\') {
            return 0;
        }
        // Only a following newline is rejected; any other code point after the reverse solidus
        // makes it an escape.
        return context.la(index + 1) == '\n' ? 0 : 1;
    }

    /**
     * Consumes an escape whose reverse solidus has already been consumed and returns the code
     * point it stands for: up to six hex digits and one following white space, or the next code
     * point itself. Zero, a surrogate, a value above U+10FFFF and the end of the input give
     * U+FFFD.
     */
    public static int consumeEscape(CssContext context) {
        // la(1) peeks at the next code point without consuming it; -1 here is the end of the
        // input.
        int c = context.la(1);
        if (c == -1) {
            return REPLACEMENT;
        }
        if (isHexDigit(c)) {
            int value = 0;
            int count = 0;
            // At most six hex digits are read, and a seventh is left in the input. Example: \41
            // followed by a space reads 0x41, consumes the space and returns 0x41, the code point
            // of A.
            while (count < 6 && isHexDigit(context.la(1))) {
                value = value * 16 + Character.digit(context.la(1), 16);
                context.consume();
                count++;
            }
            // One white space after the digits ends the escape and is swallowed with it.
            if (isWhitespace(context.la(1))) {
                context.consume();
            }
            // Example: \110000 reads six digits to 0x110000, which is above 0x10FFFF, and \0 gives
            // 0; both return U+FFFD.
            if (value == 0 || (value >= 0xD800 && value <= 0xDFFF) || value > 0x10FFFF) {
                return REPLACEMENT;
            }
            return value;
        }
        // Any other code point is consumed and returned as itself, so \. gives '.'.
        context.consume();
        return c;
    }

    public static boolean isHexDigit(int c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    /**
     * Only newline, tab and space count here.
     */
    public static boolean isWhitespace(int c) {
        return c == '\n' || c == '\t' || c == ' ';
    }

    /** Where a token starts: its offset in the input, its line (from 1) and column (from 0). */
    public static class Location {
        /**
         * Set only in the constructors and read through getters, so a Location does not change
         * once built.
         */
        private int offset;
        private int line;
        private int column;

        public Location(int offset, int line, int column) {
            this.offset = offset;
            this.line = line;
            this.column = column;
        }

        /** A copy of the given location; null gives the start of the input. */
        public Location(Location other) {
            this(other == null ? 0 : other.offset, other == null ? 1 : other.line, other == null ? 0 : other.column);
        }

        public int getOffset() {
            return offset;
        }

        public int getLine() {
            return line;
        }

        public int getColumn() {
            return column;
        }

        /** Format: line:column. */
        @Override
        public String toString() {
            return line + ":" + column;
        }
    }
}
