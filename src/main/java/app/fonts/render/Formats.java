/*
 * Formats and parses numbers and dates, passing Locale2.current() into every call, so separators
 * and digits follow the culture in effect at call time. Each method fixes a pattern or style value
 * and delegates to DoubleUtil, IntConversions or DateTime.convert. The hex formatters differ only
 * in the X2, X4 or X8 format string they pass.
 */
package app.fonts.render;

import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.DoubleUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.calendar.Locale2;

/**
 * Number and date formatting and parsing under the current culture.
 */
public final class Formats {

    /**
     * The pattern keeps at least one integer digit and at most eight fractional digits, and writes
     * no trailing fractional zeros.
     */
    public static String formatFloat(float value) {
        return DoubleUtil.formatPattern(value, "0.########", Locale2.current());
    }

    public static String formatDateIso(DateTime value) {
        return value.convert("yyyy-MM-ddTHH:mm:ssZ", Locale2.current());
    }

    public static String toHex2(int value) {
        return IntConversions.formatIntWith(value, "X2", Locale2.current());
    }

    public static String toHex4(int value) {
        return IntConversions.formatIntWith(value, "X4", Locale2.current());
    }

    public static int parseInt515(String text) {
        return IntConversions.parseIntWith(text, 515, Locale2.current());
    }

    /** Parses hexadecimal digits (NumberStyles.HexNumber, the 515 of parseInt515). */
    public static int parseHex(String text) {
        return parseInt515(text);
    }

    public static String toHex8(int value) {
        return IntConversions.formatIntWith(value, "X8", Locale2.current());
    }

    public static String intToString(int value) {
        return IntConversions.formatInt(value, Locale2.current());
    }

    public static String formatDateCompact(DateTime value) {
        return value.convert("yyyyMMddHHmmssZ", Locale2.current());
    }

    /** {@link #parseDouble(String)} returning {@code 0} when the result is NaN. */
    public static double parseDoubleOrZero(String text) {
        double value = parseDouble(text);
        return DoubleUtil.isNaN(value) ? 0.0 : value;
    }

    public static double parseDouble(String text) {
        // result[0] starts at 0.0 and is returned as it stands, so the value is whatever
        // tryParseAt leaves there; the call's own return value is discarded.
        double[] result = new double[1];
        DoubleUtil.tryParseAt(text, 167, Locale2.current(), result);
        return result[0];
    }

    public static String toDecimal10(int value) {
        return IntConversions.formatIntWith(value, "D10", Locale2.current());
    }
}
