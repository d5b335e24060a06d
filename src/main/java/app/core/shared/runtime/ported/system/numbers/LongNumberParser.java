/*
 * Strips whitespace, then takes either the hex path or the decimal path. The decimal path strips
 * at most one sign form, removes group separators and accumulates digits with an overflow check
 * sized to the requested bit width. The other overloads only choose a style and a culture source
 * before calling parseStyled.
 */
package app.core.shared.runtime.ported.system.numbers;

import a.a.a.x5.b.a.array.FormatProvider;
import a.a.a.x5.b.a.array.ParseContext;
import a.a.a.x5.b.a.calendar.NumberFormatData;
import app.convert.ArgumentNullException;
import app.convert.EncodingException;
import app.convert.OverflowException;

/**
 * Parses 64-bit integers under number-style flags: 1 leading white, 2 trailing white, 4 leading
 * sign, 8 trailing sign, 16 parentheses, 64 thousands, 512 hex digits (515 = hex number, 7 =
 * integer). A malformed text throws EncodingException, a value out of range OverflowException.
 */
public final class LongNumberParser {

    public static long parse(String s) {
        return parseWith(s, 7, NumberFormatData.getCurrent());
    }

    public static long parseRadix(String s, int style) {
        return parseWith(s, style, NumberFormatData.getCurrent());
    }

    public static long parseWith(String s, int style, ParseContext pc) {
        NumberFormatData nf = NumberFormatData.getInstance(pc instanceof FormatProvider ? (FormatProvider) pc : null);
        return parseStyled(s, style, nf.getNegativeSign(), nf.getPositiveSign(), nf.getNumberGroupSeparator(), 64);
    }

    /**
     * Parses s into a signed value of the given bit width (16, 32 or 64) with the culture's signs and
     * group separator; hex digits fill the width as unsigned bits.
     */
    public static long parseStyled(String s, int style, String neg, String pos, String group, int bits) {
        if (s == null)
            throw new ArgumentNullException("s");
        String t = s;
        if ((style & 1) != 0)
            t = t.replaceAll("^\\s+", "");
        if ((style & 2) != 0)
            t = t.replaceAll("\\s+$", "");
        if ((style & 512) != 0) {
            // Leading zeros are dropped before the length test, keeping at least one digit: at 32
            // bits "0000FFFFFFFF" passes as eight digits and "1FFFFFFFF" fails.
            if (!t.matches("[0-9A-Fa-f]+") || t.replaceFirst("^0+(?=.)", "").length() > bits / 4)
                throw bad(s);
            long v = Long.parseUnsignedLong(t, 16);
            // Shifting up and then arithmetically down sign-extends to the width: 0xFFFFFFFF at 32
            // bits becomes -1, and at 64 bits the shift is 0.
            return (v << (64 - bits)) >> (64 - bits);
        }
        boolean negative = false;
        // Only the first matching sign form applies, in this order: parentheses, leading negative,
        // leading positive, trailing negative, trailing positive.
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
        // Group separators are removed anywhere in the remaining text, after the sign has been
        // taken.
        if ((style & 64) != 0)
            t = t.replace(group, "");
        if (t.isEmpty() || !t.matches("[0-9]+"))
            throw bad(s);
        // The largest positive value for the width, for example 2147483647 at 32 bits.
        long limit = bits == 64 ? Long.MAX_VALUE : (1L << (bits - 1)) - 1;
        long v = 0;
        // For "2147483648" at 32 bits, v reaches -214748364, and the last digit 8 passes because
        // (-2147483648 + 8) / 10 = -214748364, which leaves v = -2147483648.
        for (int i = 0; i < t.length(); i++) {
            int d = t.charAt(i) - '0';
            // Accumulates negatively so the most negative value fits.
            if (v < (-limit - 1 + d) / 10)
                throw new OverflowException("Value was either too large or too small.");
            v = v * 10 - d;
        }
        // The negated range holds one extra value: -2147483648 is returned for "-2147483648" but
        // rejected here for "2147483648".
        if (!negative && v < -limit)
            throw new OverflowException("Value was either too large or too small.");
        return negative ? v : -v;
    }

    private static EncodingException bad(String s) {
        return new EncodingException("Input string was not in a correct format: " + s);
    }
}
