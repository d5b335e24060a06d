package array.access;

import a.a.a.x5.b.a.array.FormatProvider;
import a.a.a.x5.b.a.array.ParseContext;
import a.a.a.x5.b.a.calendar.NumberFormatData;
import app.convert.ArgumentNullException;
import app.convert.EncodingException;

/**
 * Parses doubles under number-style flags (1/2 leading/trailing white, 4 leading sign, 32 decimal
 * point, 64 thousands, 128 exponent; 231 = float with thousands) and the provider's separators and
 * NaN/infinity symbols. A malformed text throws EncodingException.
 */
public final class DoubleParser {

    public static double parse(String text, ParseContext ctx) {
        return parseAt(text, 231, ctx);
    }

    public static double parseAt(String text, int style, ParseContext ctx) {
        if (text == null)
            throw new ArgumentNullException("s");
        NumberFormatData nf = NumberFormatData.getInstance(ctx instanceof FormatProvider ? (FormatProvider) ctx : null);
        String t = text;
        if ((style & 1) != 0)
            t = t.replaceAll("^\\s+", "");
        if ((style & 2) != 0)
            t = t.replaceAll("\\s+$", "");
        if (t.equals(nf.getNanSymbol()))
            return Double.NaN;
        if (t.equals(nf.getPositiveInfinitySymbol()))
            return Double.POSITIVE_INFINITY;
        if (t.equals(nf.getNegativeInfinitySymbol()))
            return Double.NEGATIVE_INFINITY;
        if ((style & 64) != 0)
            t = t.replace(nf.getNumberGroupSeparator(), "");
        t = t.replace(nf.getNumberDecimalSeparator(), ".").replace(nf.getNegativeSign(), "-").replace(nf.getPositiveSign(), "+");
        String pattern = ((style & 4) != 0 ? "[+-]?" : "") + ((style & 32) != 0 ? "(\\d+\\.?\\d*|\\.\\d+)" : "\\d+")
                + ((style & 128) != 0 ? "([eE][+-]?\\d+)?" : "");
        if (!t.matches(pattern))
            throw new EncodingException("Input string was not in a correct format: " + text);
        return Double.parseDouble(t);
    }
}
