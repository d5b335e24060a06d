/*
 * Static helpers for int values: comparison, parsing delegated to IntegerParser, and formatting
 * delegated to DoubleFormatter. Formatting without a provider uses the invariant number format.
 * The try-parse methods wrap the full parser and turn any exception into a false return with the
 * result slot set to zero.
 */
package app.convert;

import app.calendar.format.NumberFormatInfo;
import app.util.support.codec.DoubleFormatter;
import app.util.support.codec.IntegerParser;

public final class IntegerOps {
    /**
     * Returns -1, 1 or 0 through explicit comparisons rather than subtraction, so extremes such as
     * Integer.MIN_VALUE against 1 cannot overflow into the wrong sign.
     */
    public static int compareInts(final int x, final int y) {
        if (x < y)
            return -1;
        if (x > y)
            return 1;
        return 0;
    }

    public static int toInteger(int x) {
        return x;
    }

    public static int parseInt(String s) {
        return IntegerParser.parse(s);
    }

    public static int parseIntRadix(String s, int radix) {
        return IntegerParser.parseRadix(s, radix);
    }

    public static int parseIntFull(String s, int style, ValueProvider2 provider) {
        return IntegerParser.parseFull(s, style, provider);
    }

    public static int parseIntProvider(String s, ValueProvider2 provider) {
        return IntegerParser.parseWithProvider(s, provider);
    }

    public static String formatInt(final int value) {

        return DoubleFormatter.formatInteger(null, value, NumberFormatInfo.getInvariantInfo());
    }

    public static String formatIntProvider(final int value, ValueProvider2 provider) {
        return DoubleFormatter.formatInteger(null, value, provider);
    }

    public static String formatIntFormat(final int value, String format) {
        return DoubleFormatter.formatInteger(format, value, NumberFormatInfo.getInvariantInfo());
    }

    public static String formatIntFull(final int value, String format, ValueProvider2 provider) {
        return DoubleFormatter.formatInteger(format, value, provider);
    }

    // the boolean return value indicates whether or not
    //  parsing succeeded.
    public static boolean tryParseInt(String s, int style, ValueProvider2 provider, int[] result) {
        try {
            result[0] = parseIntFull(s, style, provider);
            return true;
        } catch (Exception ex) {
            // Resetting the slot on failure means the caller never reads a value left over from an
            // earlier call.
            result[0] = 0;
            return false;
        }
    }

    public static boolean tryParseIntDefault(String s, int[] result) {
        // Uses style 7 and the invariant number format, whatever the current culture.
        return tryParseInt(s, 7, NumberFormatInfo.getInvariantInfo(), result);
    }
}
