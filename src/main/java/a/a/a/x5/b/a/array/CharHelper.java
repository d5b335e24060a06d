/*
 * Parses characters through CharParser and formats int code values as single chars through
 * NumberFormatter with the current number format data, after a range check.
 */
package a.a.a.x5.b.a.array;

import app.convert.InvalidStreamPositionException;
import a.a.a.x5.b.a.calendar.NumberFormatData;
import app.util.support.codec.CharParser;
import array.access.NumberFormatter;

public final class CharHelper {
    
    public static int parseChar(String str, int startIndex, ParseContext parseCtx) {
        return CharParser.parseAt(str, startIndex, parseCtx);
    }

    public static String toCharString(int value, String format) {
        checkCharRange(value);
        return NumberFormatter.formatChar(format, (char) value, NumberFormatData.getCurrent());
    }

    public static String charToString(int c) {
        checkCharRange(c);
        return NumberFormatter.formatChar(null, (char) c, NumberFormatData.getCurrent());
    }

    /**
     * Accepts only 0 through 0xFFFF, the range a char can hold, so 0x10000 throws
     * InvalidStreamPositionException instead of wrapping to 0 in the cast.
     */
    private static void checkCharRange(int value) {
        if (value > 0xFFFF || value < 0) {
            throw new InvalidStreamPositionException();
        }
    }

    /** The char in lower case by the current culture's rules. */
    public static char toLowerCurrent(char c) {
        String s = String.valueOf(c).toLowerCase(
                a.a.a.x5.b.a.calendar.Locale2.toLocale(a.a.a.x5.b.a.calendar.Locale2.getCurrentCulture()));
        // Lower-casing can change the length of the string, and when the result is not exactly one
        // char the original char is returned unchanged.
        return s.length() == 1 ? s.charAt(0) : c;
    }
}
