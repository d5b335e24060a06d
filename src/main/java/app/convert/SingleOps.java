/*
 * Static float helpers: tests for special values, parsing that runs the double parser and narrows
 * the result to float, and formatting through DoubleFormatter.
 */
package app.convert;

import app.calendar.format.NumberFormatInfo;
import app.util.support.codec.DoubleParser;
import app.util.support.codec.DoubleFormatter;

public final class SingleOps {
    public static boolean isInfinity(float f) {
        return f == Float.POSITIVE_INFINITY || f == Float.NEGATIVE_INFINITY;
    }

    public static boolean isNaN(float f) {
        // Widening a float NaN to double keeps it NaN, so the double check is enough.
        return Double.isNaN(f);
    }

    public static boolean isNegativeInfinity(float f) {
        return f == Float.NEGATIVE_INFINITY;
    }

    public static boolean isPositiveInfinity(float f) {
        return f == Float.POSITIVE_INFINITY;
    }

    // The high-level methods
    public static float parseSingle(final String s, int style, ValueProvider2 provider) {
        // The text is parsed as a double and then narrowed, so values beyond the float range
        // become infinity and extra precision is rounded to the nearest float.
        return (float) DoubleParser.parseAt(s, style, provider);
    }

    public static float parseSingleProvider(final String s, ValueProvider2 provider) {
        return (float) DoubleParser.parse(s, provider);
    }

    public static String formatSingle(final float a) {

        return DoubleFormatter.formatFloat("G", a, NumberFormatInfo.getInvariantInfo());
    }

    public static String formatSingleFull(final float a, String format, ValueProvider2 provider) {

        return DoubleFormatter.formatFloat(format, a, NumberFormatInfo.getInstance(provider));
    }
}
