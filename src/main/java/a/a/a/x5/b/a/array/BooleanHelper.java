/*
 * Converts booleans to and from the strings "True" and "False" and to the ints 1 and 0, with
 * parsing as the inverse of booleanToString.
 */
package a.a.a.x5.b.a.array;

import app.convert.FormatException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.calendar.Locale2;

public final class BooleanHelper {

    public static int booleanToInt(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * The parse context is ignored, and the output is the same as booleanToString.
     */
    public static String formatBoolean(boolean b, ParseContext parseContext) {
        return booleanToString(b);
    }

    public static boolean parseBoolean(String value) {
        if (value == null) {
            throw new NullArgumentException("value");
        }
        // The value is trimmed first, so surrounding whitespace is accepted, and anything that
        // matches neither word under the invariant culture gives a FormatException.
        value = StringUtils2.trim(value);
        if (StringUtils2.compareWithCulture(value, "True", true, Locale2.invariant()) == 0) {
            return true;
        }
        if (StringUtils2.compareWithCulture(value, "False", true, Locale2.invariant()) == 0) {
            return false;
        }
        throw new FormatException("Value is not equivalent to either TrueString or FalseString.");
    }

    public static String booleanToString(boolean b) {
        return b ? "True" : "False";
    }

    public static boolean equalBooleans(boolean b1, boolean b2) {
        return b1 == b2;
    }
}
