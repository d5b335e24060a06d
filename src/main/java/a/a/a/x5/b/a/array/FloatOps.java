/*
 * Float helpers that parse through FloatParsing and format through NumberFormatter, using number
 * format data from the given provider or from the current one. The remaining methods classify and
 * compare values. tryParse wraps parsing and reports the result through a one-element array
 * instead of throwing.
 */
package a.a.a.x5.b.a.array;

import app.lib.core.port.runtime.system.access.FloatParsing;
import array.access.NumberFormatter;
import a.a.a.x5.b.a.calendar.NumberFormatData;

public final class FloatOps
{
    public static float parseFloat(String text, int elemCount, FormatProvider provider) {
        return FloatParsing.parseFloat(text, elemCount, provider);
    }

    public static int floatBits(float value) {
        return Float.floatToIntBits(value);
    }

    public static String toText(float value, FormatProvider provider) {
        return NumberFormatter.format(null, value, NumberFormatData.getInstance(provider));
    }

    public static String format(float value, String pattern) {
        return NumberFormatter.format(pattern, value, NumberFormatData.getCurrent());
    }

    public static float parseFloat(String text, FormatProvider provider) {
        return FloatParsing.parseFloat(text, provider);
    }

    public static String format(float value, String pattern, FormatProvider provider) {
        return NumberFormatter.format(pattern, value, NumberFormatData.getInstance(provider));
    }

    /**
     * The result must have at least one element. Any exception from parsing is caught, so the
     * method stores 0 and returns false rather than propagating it.
     */
    public static boolean tryParse(String text, int capacity, FormatProvider provider, float[] result) {
        try {
            result[0] = parseFloat(text, capacity, provider);
            return true;
        }
        catch (Exception exception) {
            result[0] = 0.0f;
            return false;
        }
    }

    public static boolean tryParse(String text, float[] result) {
        // Uses the style value 231 and the current number format data.
        return tryParse(text, 231, NumberFormatData.getCurrent(), result);
    }

    public static boolean isInfinite(float value) {
        return value == Float.POSITIVE_INFINITY || value == Float.NEGATIVE_INFINITY;
    }

    public static boolean equalOrBothNaN(float value, float prev) {
        // This differs from plain == because a pair of NaN values also counts as equal; +0.0f and
        // -0.0f compare equal through ==.
        return prev == value || FloatOps.isNaN(prev) && FloatOps.isNaN(value);
    }

    public static boolean isNaN(float value) {
        // Widening to double keeps NaN as NaN, so the double check gives the float answer.
        return Double.isNaN(value);
    }

    public static boolean isNegativeInfinity(float value) {
        return value == Float.NEGATIVE_INFINITY;
    }

    public static boolean isPositiveInfinity(float value) {
        return value == Float.POSITIVE_INFINITY;
    }

    public static String toText(float value) {
        // The "G" pattern with the current format data is used.
        return NumberFormatter.format("G", value, NumberFormatData.getCurrent());
    }

    public static boolean isZero(float value) {
        // -0.0f also returns true, because it compares equal to 0.
        return value == 0;
    }
}
