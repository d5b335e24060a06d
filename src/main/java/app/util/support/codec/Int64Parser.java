/*
 * Parses text to an unsigned value no greater than a caller's limit, which CharParser also uses
 * with 16-bit and 8-bit limits. It works in BigInteger so values up to 2^64-1 are checked before
 * being narrowed to a long.
 */
package app.util.support.codec;

import a.a.a.x5.b.a.array.ParseContext;
import a.a.a.x5.b.a.calendar.NumberFormatData;
import app.convert.ArgumentNullException;
import app.convert.FormatException;
import app.convert.OverflowException;

import java.math.BigInteger;

/**
 * Parses unsigned 64-bit integers (the bits come back in a long) under the number-style flags that
 * LongNumberParser reads: 1 leading white, 2 trailing white, 4 leading sign, 8 trailing sign,
 * 16 parentheses, 64 thousands, 512 hex digits (7 = integer). Only zero may carry a minus sign.
 */
public final class Int64Parser {

    /**
     * 2^64-1, the largest unsigned 64-bit value.
     */
    private static final BigInteger MAX_UNSIGNED = BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE);

    private Int64Parser() {
    }

    public static long parse(String s) {
        // With no context given, the current culture's symbols are used.
        return parseWith(s, 7, NumberFormatData.getCurrent());
    }

    public static long parseWith(String s, int styles, ParseContext parseCtx) {
        NumberFormatData nf = NumberFormatData.getInstance(parseCtx);
        return parseUnsigned(s, styles, nf.getNegativeSign(), nf.getPositiveSign(), nf.getNumberGroupSeparator(), MAX_UNSIGNED);
    }

    /**
     * The value as an unsigned number no greater than max; a malformed text throws
     * FormatException, a value out of range OverflowException.
     */
    static long parseUnsigned(String s, int style, String neg, String pos, String group, BigInteger max) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        String t = s;
        if ((style & 1) != 0) {
            t = t.replaceAll("^\\s+", "");
        }
        if ((style & 2) != 0) {
            t = t.replaceAll("\\s+$", "");
        }
        BigInteger value;
        boolean negative = false;
        // Hex text must be hex digits only after trimming; signs, parentheses and group separators
        // are not read in this branch.
        if ((style & 512) != 0) {
            if (!t.matches("[0-9A-Fa-f]+")) {
                throw new FormatException("Input string was not in a correct format.");
            }
            value = new BigInteger(t, 16);
        } else {
            // Only one sign form is taken, in this order: parentheses, leading minus, leading
            // plus, trailing minus, trailing plus; "(5)" is read as negative five.
            if ((style & 16) != 0 && t.startsWith("(") && t.endsWith(")")) {
                negative = true;
                t = t.substring(1, t.length() - 1);
            } else if ((style & 4) != 0 && t.startsWith(neg)) {
                negative = true;
                t = t.substring(neg.length());
            } else if ((style & 4) != 0 && t.startsWith(pos)) {
                t = t.substring(pos.length());
            } else if ((style & 8) != 0 && t.endsWith(neg)) {
                negative = true;
                t = t.substring(0, t.length() - neg.length());
            } else if ((style & 8) != 0 && t.endsWith(pos)) {
                t = t.substring(0, t.length() - pos.length());
            }
            // Group separators are removed after the sign, so "1,000" with flag 64 becomes "1000".
            if ((style & 64) != 0) {
                t = t.replace(group, "");
            }
            // After the sign and separators are removed, only digits may remain; an empty text
            // such as "-" alone fails here.
            if (t.isEmpty() || !t.matches("[0-9]+")) {
                throw new FormatException("Input string was not in a correct format.");
            }
            value = new BigInteger(t);
        }
        // A minus sign is allowed only on zero: "-0" gives 0 while "-5" throws OverflowException,
        // as does any value above max.
        if ((negative && value.signum() != 0) || value.compareTo(max) > 0) {
            throw new OverflowException("Value was either too large or too small.");
        }
        // longValue keeps the low 64 bits, so 18446744073709551615 comes back as -1.
        return value.longValue();
    }
}
