/*
 * Classifies single chars by PDF's character classes, uses those classes to decide where a token
 * ends, and converts between bytes and one-char-per-byte text.
 */
package pdf.structure;

/**
 * Character classes of PDF syntax (white space, delimiters, regular characters) and the byte to
 * text mapping used for PDF tokens, which is one byte per character (ISO-8859-1).
 */
public final class CharRules {

    private CharRules() {
    }

    /** NUL, tab, line feed, form feed, carriage return and space. */
    public static boolean isWhitespace(char c) {
        return c == 0 || c == 9 || c == 10 || c == 12 || c == 13 || c == 32;
    }

    public static boolean isDelimiter(char c) {
        switch (c) {
        case '(':
        case ')':
        case '<':
        case '>':
        case '[':
        case ']':
        case '{':
        case '}':
        case '/':
        case '%':
            return true;
        default:
            return false;
        }
    }

    public static boolean isRegular(char c) {
        return !isWhitespace(c) && !isDelimiter(c);
    }

    /**
     * Whether next still belongs to the token read so far: a name (/...) or a regular token goes
     * on with regular characters, "<<" and ">>" are single tokens, any other delimiter stands alone.
     */
    public static boolean isTokenContinuation(String token, char next) {
        // With nothing read yet, any char that is not white space starts a token.
        if (token.length() == 0)
            return !isWhitespace(next);
        char first = token.charAt(0);
        // A lone '<' or '>' continues only with the same char: "<" followed by '<' makes "<<",
        // while "<" followed by 'a' ends the token.
        if (token.length() == 1 && (first == '<' || first == '>'))
            return next == first;
        // A name keeps going past its slash on regular chars, so "/F" followed by '1' stays one
        // token.
        if (first == '/')
            return isRegular(next);
        // Any other token that starts with a delimiter, such as "[" or "<<", takes nothing more.
        if (isDelimiter(first))
            return false;
        return isRegular(next);
    }

    public static String bytesToString(byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++)
            chars[i] = (char) (bytes[i] & 255);
        return new String(chars);
    }

    public static byte[] encodeString(String text) {
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) text.charAt(i);
        return bytes;
    }
}
