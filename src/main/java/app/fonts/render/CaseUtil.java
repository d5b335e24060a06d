package app.fonts.render;

/**
 * Case conversion of single characters under the current culture.
 */
public final class CaseUtil {

    /** Converts a single char to upper case under the current culture. */
    public static char toUpper(char ch) {
        // The culture is read on every call, so the same char can map differently after a culture
        // change.
        return a.a.a.x5.b.a.array.CharHelper2.toUpperCulture(ch, a.a.a.x5.b.a.calendar.Locale2.current());
    }

    /** Converts a single char to lower case under the current culture. */
    public static char toLower(char ch) {
        return a.a.a.x5.b.a.array.CharHelper2.toLowerCulture(ch, a.a.a.x5.b.a.calendar.Locale2.current());
    }
}
