/*
 * Formats and parses numbers with the current Locale2; parseDouble signals a failed parse with
 * NaN.
 */
package app.font.util;

import a.a.a.x5.b.a.array.DoubleUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.calendar.Locale2;

public class NumberText {

    public static String intToString(int value) {
        return IntConversions.formatInt(value, Locale2.getCurrent());
    }

    public static double parseDoubleOrZero(String text) {
        double result = parseDouble(text);
        // Any NaN from parseDouble becomes 0.0, so a caller cannot tell a failed parse from a
        // parsed zero.
        if (DoubleUtil.isNaN(result)) {
            return 0.0;
        }
        return result;
    }

    public static double parseDouble(String text) {
        double[] out = new double[1];
		out[0] = 0;
        if (DoubleUtil.tryParseAt(text, 167, Locale2.getCurrent(), out)){
            return out[0];
        }
        return Double.NaN;
    }
}
