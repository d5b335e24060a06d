/*
 * Static helpers for reading PDF syntax: prefix tests on strings and on raw bytes read one byte
 * per character, delimiter and hex-digit tests, and two-digit hex output.
 */
package app.pdf.core.model.structure;

import pdf.structure.CharRules;

/**
 * Checks on raw PDF syntax used while objects recognise their own bytes: prefixes of text and of
 * byte buffers (one byte per character), delimiters and hexadecimal digits.
 */
public final class SyntaxChecks {

    private SyntaxChecks() {
    }

    public static boolean startsWith(String text, String prefix) {
        return text != null && text.startsWith(prefix);
    }

    public static boolean startsWithBytes(byte[] bytes, String prefix) {
        if (bytes == null || bytes.length < prefix.length())
            return false;
        for (int i = 0; i < prefix.length(); i++) {
            if ((char) (bytes[i] & 255) != prefix.charAt(i))
                return false;
        }
        return true;
    }

    public static boolean isDelimiter(char c) {
        return CharRules.isDelimiter(c);
    }

    public static boolean isHexDigit(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f');
    }

    /** The character code as two upper-case hexadecimal digits, as in a #XX name escape. */
    public static String toHex(char c) {
        // Only the low byte is kept, so a char above 255 loses its high bits; e.g. '/' gives "2F",
        // and a newline gives "A", which the padding makes "0A".
        String s = Integer.toHexString(c & 255).toUpperCase();
        return s.length() == 1 ? "0" + s : s;
    }
}
