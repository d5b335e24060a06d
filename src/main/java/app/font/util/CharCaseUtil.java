/*
 * Converts one character's case through CharHelper2 using Locale2.getCurrent(), so the same
 * character can map differently under another current locale.
 */
package app.font.util;

import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.calendar.Locale2;

public class CharCaseUtil {
    public static char toUpper(char ch) {
        return CharHelper2.toUpperCulture(ch, Locale2.getCurrent());
    }

    public static char toLower(char ch) {
        return CharHelper2.toLowerCulture(ch, Locale2.getCurrent());
    }
}
