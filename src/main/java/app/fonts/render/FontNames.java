package app.fonts.render;

import a.a.a.x5.b.a.array.StringUtils2;

/**
 * Provides name comparers for font names.
 */
public final class FontNames {
    /**
     * Compares capitalized and uncapitalized font names.
     *
     * @param s1 Must not be {@code null}.
     * @param s2 Must not be {@code null}.
     * @return {@code true} if the two strings are equal; otherwise,
     *         {@code false}.
     */
    public static boolean equalsIgnoreCase(String s1, String s2) {
        // Equality means a zero result from the case-ignoring comparison; any other result means
        // the names differ.
        return StringUtils2.compareCurrent(s1, s2, true) == 0;
    }

}
