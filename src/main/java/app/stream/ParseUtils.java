/*
 * Classifies characters by the PDF token rules, which the parsers use to split input into tokens,
 * and normalizes integer angles into 0..359.
 */
package app.stream;

/** Character classes of the PDF syntax and small helpers the parsers share. */
public final class ParseUtils {
    private ParseUtils() {
    }

    /** PDF white-space: NUL, tab, line feed, form feed, carriage return and space. */
    public static boolean isWhiteSpace(int c) {
        return c == 0 || c == 9 || c == 10 || c == 12 || c == 13 || c == 32;
    }

    /** PDF delimiters: ( ) &lt; &gt; [ ] { } / %. */
    public static boolean isDelimiter(int c) {
        return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']'
                || c == '{' || c == '}' || c == '/' || c == '%';
    }

    /** A char that ends a token: white-space or a delimiter. */
    public static boolean isSeparator(int c) {
        return isWhiteSpace(c) || isDelimiter(c);
    }

    /** The angle in degrees brought into 0..359, e.g. -90 gives 270 and 450 gives 90. */
    public static int normalizeAngle(int angle) {
        // Java % keeps the sign of the dividend, hence the add-then-mod. Example: -450 % 360 =
        // -90, plus 360 gives 270, and 270 % 360 = 270. Any remainder lies in -359..359, so adding
        // 360 never overflows, even for Integer.MIN_VALUE.
        return ((angle % 360) + 360) % 360;
    }
}
