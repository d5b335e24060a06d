/*
 * Turns text into a double by trimming per the style flags, checking the culture's NaN and
 * infinity symbols, mapping the culture's separators and signs to Java's, and matching the result
 * against a pattern built from the same flags before Double.parseDouble reads it.
 */
package app.util.support.codec;

import app.calendar.format.NumberFormatInfo;
import app.convert.FormatException;
import app.convert.ValueProvider2;
import app.convert.ArgumentNullException;

/**
 * Parses doubles under number-style flags (see array.access.DoubleParser; 231 = float with
 * thousands) with the provider's number format. A malformed text throws FormatException.
 */
public final class DoubleParser {

    public static double parse(String s, ValueProvider2 provider) {
        return parseAt(s, 231, provider);
    }

    public static double parseAt(String s, int style, ValueProvider2 provider) {
        if (s == null)
            throw new ArgumentNullException("s");
        NumberFormatInfo nf = NumberFormatInfo.getInstance(provider);
        String t = s;
        // Flag 1 strips leading white space and flag 2 trailing white space; without them any
        // white space fails the pattern.
        if ((style & 1) != 0)
            t = t.replaceAll("^\\s+", "");
        if ((style & 2) != 0)
            t = t.replaceAll("\\s+$", "");
        // The special symbols are compared after trimming but before any separator or sign is
        // rewritten, so they must match the culture's text exactly.
        if (t.equals(nf.getNanSymbol()))
            return Double.NaN;
        if (t.equals(nf.getPositiveInfinitySymbol()))
            return Double.POSITIVE_INFINITY;
        if (t.equals(nf.getNegativeInfinitySymbol()))
            return Double.NEGATIVE_INFINITY;
        // Flag 64 drops group separators anywhere in the text, not only between digit groups.
        if ((style & 64) != 0)
            t = t.replace(nf.getNumberGroupSeparator(), "");
        // The decimal separator is mapped before the signs, so a culture symbol becomes '.', '-'
        // or '+' for Double.parseDouble.
        t = t.replace(nf.getNumberDecimalSeparator(), ".").replace(nf.getNegativeSign(), "-").replace(nf.getPositiveSign(), "+");
        // 231 is 1+2+4+32+64+128, turning on sign, decimal point and exponent: "-1,234.5e3"
        // becomes "-1234.5e3", matches, and parses to -1234500.0.
        String pattern = ((style & 4) != 0 ? "[+-]?" : "") + ((style & 32) != 0 ? "(\\d+\\.?\\d*|\\.\\d+)" : "\\d+")
                + ((style & 128) != 0 ? "([eE][+-]?\\d+)?" : "");
        if (!t.matches(pattern))
            throw new FormatException("Input string was not in a correct format.");
        return Double.parseDouble(t);
    }
}
