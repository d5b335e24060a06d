/*
 * Splits the text of one numeric css value into an optional sign token and a number token, and
 * types the number by its unit. Each scanToken call reads from the lexer's current character. A
 * sign ends its own token, so for "-12px" one call yields type 2 and the next yields 17.
 * tokenOffset reports the trailing count of the last token, which is reset at the start of every
 * call.
 */
package a.a.a.x5.b.a.bh;

import app.css.value.Lexer;
import app.text.tree.TreeNodeApi;

/**
 * Reads the text of a numeric css token: an optional sign (1 '+', 2 '-'), then the number, whose
 * token type tells its unit: 13 integer, 14 number, 15 em, 16 ex, 17 px, 18 in, 19 cm, 20 mm,
 * 21 pt, 22 pc, 23 %, 28 deg, 29 grad, 30 rad, 31 ms, 32 s, 33 Hz, 34 kHz, 44 dpi, 45 dpcm,
 * 46 dppx, 48 emr, 49 ch. The text of a number token is the number alone; a number with any
 * other unit is a dimension (42) whose text is the whole token. -1 marks the end.
 */
public class TreeLexer extends Lexer {

    /**
     * Parallel to UNIT_TYPES: the unit at index i gets the type at index i, so both arrays must
     * keep the same length and order.
     */
    private static final String[] UNITS = {"em", "ex", "px", "in", "cm", "mm", "pt", "pc", "%", "deg", "grad",
            "rad", "ms", "s", "hz", "khz", "dpi", "dpcm", "dppx", "emr", "ch"};
    private static final int[] UNIT_TYPES = {15, 16, 17, 18, 19, 20, 21, 22, 23, 28, 29, 30, 31, 32, 33, 34, 44, 45,
            46, 48, 49};

    /** Characters read after the number that are not part of the token text. */
    private int trailing;

    public TreeLexer(TreeNodeApi token) {
        super(token);
    }

    @Override
    protected void scanToken() {
        trailing = 0;
        if (current == -1) {
            tokenType = -1;
            return;
        }
        if (current == '+' || current == '-') {
            tokenType = current == '+' ? 1 : 2;
            readChar();
            trailing = current == -1 ? 0 : 1;
            return;
        }
        boolean fraction = false;
        // Only the first '.' is taken into the number: for "1.2.3" the loop stops at the second
        // dot, ".3" becomes the unit and the token is a dimension (42).
        while (current >= '0' && current <= '9' || current == '.' && !fraction) {
            fraction |= current == '.';
            readChar();
        }
        StringBuilder unit = new StringBuilder();
        while (current != -1) {
            unit.append((char) current);
            readChar();
        }
        if (unit.length() == 0) {
            tokenType = fraction ? 14 : 13;
            return;
        }
        // Units match without regard to case, so "12PX" gives 17 with trailing 2, the same as
        // "12px".
        String name = unit.toString().toLowerCase(java.util.Locale.ROOT);
        for (int i = 0; i < UNITS.length; i++) {
            if (UNITS[i].equals(name)) {
                tokenType = UNIT_TYPES[i];
                trailing = unit.length();
                return;
            }
        }
        tokenType = 42;
    }

    @Override
    protected int tokenOffset() {
        return trailing;
    }
}
