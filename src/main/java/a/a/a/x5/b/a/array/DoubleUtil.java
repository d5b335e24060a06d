/*
 * Wraps double parsing, formatting and classification. Parsing delegates to DoubleParser, and
 * formatting goes to NumberFormatter with format data from either the current culture or a given
 * ParseContext. The classification helpers compare directly against the infinities or zero.
 */
package a.a.a.x5.b.a.array;

import array.access.DoubleParser;
import array.access.NumberFormatter;
import a.a.a.x5.b.a.calendar.NumberFormatData;

public final class DoubleUtil {
    public static double parseAt(String text, int offset, ParseContext ctx) {
        return DoubleParser.parseAt(text, offset, ctx);
    }

    public static boolean isNegativeInfinity(double value) {
        return value == Double.NEGATIVE_INFINITY;
    }

    public static boolean isPositiveInfinity(double value) {
        return value == Double.POSITIVE_INFINITY;
    }

    public static String formatWithPattern(double value, String pattern) {
        return NumberFormatter.format(pattern, value, NumberFormatData.getCurrent());
    }

    /**
     * Uses a one-element array as an output slot: on success it holds the parsed value and true is
     * returned, while any exception stores 0.0 and returns false.
     */
    public static boolean tryParseAt(String text, int offset, ParseContext ctx, double[] out) {
        try {
            out[0] = parseAt(text, offset, ctx);
            return true;
        } catch (Exception e) {
            out[0] = 0.0;
            return false;
        }
    }

    public static double parse(String text, ParseContext ctx) {
        return DoubleParser.parse(text, ctx);
    }

    public static boolean isInfinite(double value) {
        return value == Double.POSITIVE_INFINITY || value == Double.NEGATIVE_INFINITY;
    }

    public static String toGeneralString(double value) {
        return NumberFormatter.format("G", value, NumberFormatData.getCurrent());
    }

    /**
     * Folds the high and low 32 bits of the IEEE bit pattern together, the same rule as
     * Double.hashCode; for 1.0 the bits 0x3FF0000000000000 give 0x3FF00000.
     */
    public static int doubleHash(double value) {
        long bits = Double.doubleToLongBits(value);
        return (int)(bits ^ (bits >>> 32));
    }

    public static String formatPattern(double value, String pattern, ParseContext ctx) {
        return NumberFormatter.format(pattern, value, NumberFormatData.getInstance(ctx));
    }

    public static boolean isNaN(double value) {
        return Double.isNaN(value);
    }

    public static String formatWith(double value, ParseContext ctx) {
        return NumberFormatter.format(null, value, NumberFormatData.getInstance(ctx));
    }

    public static boolean isZero(double value) {
        return value == 0;
    }
}
