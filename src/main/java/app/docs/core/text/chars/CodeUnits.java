/*
 * Turns one UTF-16 code unit into text; the int is cast to char, so only its low 16 bits count,
 * and 0x10041 gives "A".
 */
package app.docs.core.text.chars;

/**
 * UTF-16 code unit helpers.
 */
public final class CodeUnits {
    private CodeUnits() {
    }

    /** The one-character string of the code unit. */
    public static String toText(int codeUnit) {
        return String.valueOf((char) codeUnit);
    }
}
