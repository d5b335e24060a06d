/*
 * Static helpers for comparing, classifying, parsing and formatting doubles. Parsing and
 * formatting delegate to DoubleParser and DoubleFormatter, using number-format info from the given
 * provider or the invariant culture.
 */
package app.convert;

import app.calendar.format.NumberFormatInfo;
import app.util.support.codec.DoubleFormatter;
import app.util.support.codec.DoubleParser;

public final class DoubleUtils {
    public static boolean areEqual(double a, double b) {
        // Plain == makes 0.0 equal to -0.0, and the NaN check makes NaN equal to NaN, which ==
        // alone does not.
        return b == a || isNaN(b) && isNaN(a);
    }

    public static boolean isInfinity(double d) {
        return d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY;
    }

    public static boolean isNaN(double d) {
        return Double.isNaN(d);
    }

    public static boolean isNegativeInfinity(double d) {
        return d == Double.NEGATIVE_INFINITY;
    }

    public static boolean isPositiveInfinity(double d) {
        return d == Double.POSITIVE_INFINITY;
    }

    public static double parseAt(String s, int options, ValueProvider2 n) {
        return DoubleParser.parseAt(s, options, n);
    }

    public static double parse(String s, ValueProvider2 n) {
        return DoubleParser.parse(s, n);
    }

    public static String toInvariantString(double d) {
        return DoubleFormatter.format("G", d, NumberFormatInfo.getInvariantInfo());
    }

    public static String formatNumber(double d, ValueProvider2 n) {
        return DoubleFormatter.format(null, d, NumberFormatInfo.getInstance(n));
    }

    public static String formatWithPattern(double d, String s, ValueProvider2 n) {
        return DoubleFormatter.format(s, d, NumberFormatInfo.getInstance(n));
    }

    /**
     * result must have at least one element. It receives the parsed value, or 0.0 together with a
     * false return when parseAt throws any Exception.
     */
    public static boolean tryParseAt(String s, int options, ValueProvider2 n, double[] result) {
        try {
            result[0] = parseAt(s, options, n);
            return true;
        } catch (Exception f) {
            result[0] = 0.0;
            return false;
        }
    }

    public static boolean tryParse(String s, double[] result) {
        // Parses with the fixed option flags 231 and invariant format info, so the result does not
        // depend on the current culture.
        return tryParseAt(s, 231, NumberFormatInfo.getInvariantInfo(), result);
    }
}
