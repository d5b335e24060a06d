/*
 * Strings are equal when StringUtils2.compareCurrent, ignoring case, returns zero.
 */
package app.font.util;

import a.a.a.x5.b.a.array.StringUtils2;

public class StringEquality {
    public static boolean equalsIgnoreCase(String s1, String s2) {
		return StringUtils2.compareCurrent(s1, s2, true) == 0;
	}
}
