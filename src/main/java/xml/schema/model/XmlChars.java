/*
 * Classifies characters and strings by the XML name rules. isFirstNameChar and isNameChar test one
 * code unit against fixed ranges, findInvalid scans a string with isNameChar, and isName, isNcName
 * and isNameToken add first-character and colon checks on top of that scan. verifyNCName and
 * isEncodingName build argument checks on these, and predefinedChar maps the five predefined
 * entity names to their characters. Every method is static and keeps no state.
 */
package xml.schema.model;

/**
 * Character classes of XML 1.0 (fifth edition): white space, name characters, names, NCNames,
 * name tokens and the predefined entities.
 */
class XmlChars {
    public static final char[] WHITESPACE = { ' ', '\t', '\r', '\n' };

    XmlChars() {
    }

    public static boolean isWhitespace(int c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }

    /**
     * Tests one UTF-16 code unit, so the halves of a surrogate pair (0xD800 to 0xDFFF) fall
     * outside every range and are rejected.
     */
    public static boolean isFirstNameChar(int c) {
        return c == ':' || c == '_' || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                || (c >= 0xC0 && c <= 0xD6) || (c >= 0xD8 && c <= 0xF6) || (c >= 0xF8 && c <= 0x2FF)
                || (c >= 0x370 && c <= 0x37D) || (c >= 0x37F && c <= 0x1FFF) || (c >= 0x200C && c <= 0x200D)
                || (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF) || (c >= 0x3001 && c <= 0xD7FF)
                || (c >= 0xF900 && c <= 0xFDCF) || (c >= 0xFDF0 && c <= 0xFFFD);
    }

    public static boolean isNameChar(int c) {
        return isFirstNameChar(c) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == 0xB7
                || (c >= 0x300 && c <= 0x36F) || (c >= 0x203F && c <= 0x2040);
    }

    /** The index of the first character that may not appear in a name, or -1. */
    public static int findInvalid(String s) {
        // Returns the first failing index, so "ab c" gives 2; an empty string gives -1 because no
        // character fails.
        for (int i = 0; i < s.length(); i++) {
            if (!isNameChar(s.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isName(String s) {
        // The first character must be a name-start character and every character, the first
        // included, must be a name character; null and empty fail. For example "1a" fails and "a1"
        // passes.
        return s != null && s.length() > 0 && isFirstNameChar(s.charAt(0)) && findInvalid(s) < 0;
    }

    public static boolean isNcName(String s) {
        // A colon anywhere disqualifies, so "x:y" is a Name but not an NCName.
        return isName(s) && s.indexOf(':') < 0;
    }

    public static boolean isNCName(String s) {
        return isNcName(s);
    }

    /** A name token: one or more name characters. */
    /** The name itself when it is an NCName (Namespaces in XML, production 4); otherwise throws. */
    public static String verifyNCName(String s) {
        // Returns its argument so a caller can check and assign in one expression; null and
        // non-NCNames throw ArgumentException quoting the value.
        if (s == null || !isNCName(s))
            throw new app.convert.ArgumentException("'" + s + "' is not a valid NCName.");
        return s;
    }

    public static boolean isNameToken(String s) {
        // Unlike isName there is no first-character rule, so "1a" and "-x" are name tokens.
        return s != null && s.length() > 0 && findInvalid(s) < 0;
    }

    /** An encoding name: a letter followed by letters, digits, '.', '_' or '-'. */
    public static boolean isEncodingName(String s) {
        // Only ASCII letters, digits and the three punctuation marks are accepted; for example
        // "UTF-8" passes, while "8bit" and "" fail.
        if (s == null || s.length() == 0) {
            return false;
        }
        char first = s.charAt(0);
        if (!((first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z'))) {
            return false;
        }
        for (int i = 1; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '.'
                    || c == '_' || c == '-')) {
                return false;
            }
        }
        return true;
    }

    /** The character of a predefined entity (amp, lt, gt, quot, apos), or -1. */
    public static int predefinedChar(String name) {
        // A null name makes the string switch throw NullPointerException; an unknown name such as
        // "nbsp" gives -1.
        switch (name) {
            case "amp":
                return '&';
            case "lt":
                return '<';
            case "gt":
                return '>';
            case "quot":
                return '"';
            case "apos":
                return '\'';
            default:
                return -1;
        }
    }
}
