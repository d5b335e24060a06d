/*
 * Static character and byte conversions for PDF strings; the class holds no state, and each method
 * stands alone except escape, which uses needsEscape.
 */
package app.pdf.core.document.parser;

import app.convert.FormatException;

/** Character helpers for reading and writing PDF string objects (literal and hex forms). */
public final class StringSupport {
    private StringSupport() {
    }

    /** The three-digit octal code of a char, as written after a backslash in a literal string. */
    public static String toOctal(char c) {
        // Example: 'A' (65) gives "101", and '\n' gives "12", padded to "012"; a char above 511
        // yields more than three digits, since the loop only pads.
        String s = Integer.toOctalString(c);
        while (s.length() < 3) {
            s = "0" + s;
        }
        return s;
    }

    /** The chars that a literal string escapes with a backslash: the parentheses and the backslash. */
    public static boolean needsEscape(char c) {
        return c == '(' || c == ')' || c == '\\';
    }

    /** The char's code in upper-case hex, left-padded with zeros to {@code digits}. */
    public static String toHex(char c, int digits) {
        // Example: toHex('A', 4) gives "0041"; a result longer than digits is not cut.
        String s = Integer.toHexString(c).toUpperCase();
        while (s.length() < digits) {
            s = "0" + s;
        }
        return s;
    }

    /** One byte per char (the char's low eight bits). */
    public static byte[] toBytes(String s) {
        byte[] bytes = new byte[s.length()];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps only the low eight bits, so a char above 255, such as 256, becomes
            // byte 0.
            bytes[i] = (byte) s.charAt(i);
        }
        return bytes;
    }

    /** One char per byte, 0..255. */
    public static String fromBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes char 255, not 65535.
            sb.append((char) (b & 0xFF));
        }
        return sb.toString();
    }

    /** PDF white-space: NUL, tab, line feed, form feed, carriage return and space. */
    public static boolean isWhitespace(char c) {
        return c == 0 || c == 9 || c == 10 || c == 12 || c == 13 || c == 32;
    }

    /** The char whose code is the two hex digits {@code high low}. */
    public static char hexPairToChar(char high, char low) {
        // Example: ('4', '1') gives 0x41. A non-hex char makes Character.digit return -1, so
        // callers must pass hex digits.
        return (char) ((Character.digit(high, 16) << 4) | Character.digit(low, 16));
    }

    /** Parses one to three octal digits; a digit outside 0..7 throws FormatException. */
    public static int parseOctal(String digits) {
        try {
            // Integer.parseInt takes any length, so more than three digits or an empty string
            // reach it; the empty string throws and is rethrown as FormatException.
            return Integer.parseInt(digits, 8);
        } catch (NumberFormatException e) {
            throw new FormatException(e.getMessage());
        }
    }

    /** The char that a backslash escape stands for: n, r, t, b, f, or the char itself. */
    public static char unescape(char c) {
        switch (c) {
            case 'n':
                return '\n';
            case 'r':
                return '\r';
            case 't':
                return '\t';
            case 'b':
                return '\b';
            case 'f':
                return '\f';
            default:
                // Any other char, such as '(' or a digit, comes back unchanged.
                return c;
        }
    }

    /** The bytes with a backslash put before each byte that needsEscape names: the parentheses and the backslash. */
    public static byte[] escape(byte[] data) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(data.length);
        for (byte b : data) {
            // Example: the bytes of "a(b" become "a\(b"; the mask lets bytes above 127 be tested
            // as 128..255.
            if (needsEscape((char) (b & 0xFF))) {
                out.write('\\');
            }
            out.write(b);
        }
        return out.toByteArray();
    }

    public static boolean isNullOrEmpty(String s) {
        // True for null and for "", false for a string of spaces.
        return s == null || s.length() == 0;
    }
}
