/*
 * Runs one character-class test over every char of a string and fails on the first char that
 * misses. The digit, hex and letter tests also fail on null or empty input, while containsAny and
 * isAscii expect a non-null string.
 */
package pdf.structure;

/**
 * Character-class checks on whole strings, as used for names, glyph names and text.
 */
public final class StringChecks {

    private StringChecks() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Whether s holds any of the characters of chars. */
    public static boolean containsAny(String s, String chars) {
        // An empty set of chars gives false.
        for (int i = 0; i < chars.length(); i++) {
            if (s.indexOf(chars.charAt(i)) >= 0)
                return true;
        }
        return false;
    }

    public static boolean isAscii(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 127)
                return false;
        }
        // The empty string counts as ASCII.
        return true;
    }

    /** True for a non-empty string of decimal digits only. */
    public static boolean isDigits(String s) {
        if (isEmpty(s))
            return false;
        for (int i = 0; i < s.length(); i++) {
            // Only the ASCII digits count; digits of other scripts fail.
            if (s.charAt(i) < '0' || s.charAt(i) > '9')
                return false;
        }
        return true;
    }

    /** True for a non-empty string of hexadecimal digits only. */
    public static boolean isHexDigits(String s) {
        if (isEmpty(s))
            return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')))
                return false;
        }
        return true;
    }

    /** True for a non-empty string of letters only. */
    public static boolean isLetter(String s) {
        if (isEmpty(s))
            return false;
        for (int i = 0; i < s.length(); i++) {
            // Character.isLetter accepts letters of any script, so "é" passes.
            if (!Character.isLetter(s.charAt(i)))
                return false;
        }
        return true;
    }
}
