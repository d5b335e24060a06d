/*
 * Static character tests: isWhitespace accepts exactly four characters, and isWhitespaceText stops
 * at the first other character.
 */
package app.schema.validate;

/**
 * XML character classes used by the parser: white space is space, tab, carriage return and line
 * feed.
 */
final class ArrayTypeException {
    private ArrayTypeException() {
    }

    static boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }

    /** True when every character is XML white space (and for the empty string). */
    static boolean isWhitespaceText(String text) {
        // Empty text skips the loop entirely, giving true.
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
