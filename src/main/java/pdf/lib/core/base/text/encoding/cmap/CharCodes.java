/*
 * Gives a mapped text as a char array that is never empty: a missing or empty text becomes a
 * single NUL char, and any other text is returned char for char.
 */
package pdf.lib.core.base.text.encoding.cmap;

/**
 * Turns the Unicode text of a code into its characters.
 */
public final class CharCodes {

    private CharCodes() {
    }

    /**
     * The characters of the text; an empty or null text gives one '\0', so the first character can
     * always be read. The flag (the code is not a 16-bit glyph code) does not change the result.
     */
    public static char[] toCharArray(String text, boolean ignore16Bit) {
        if (text == null || text.length() == 0) {
            return new char[] {'\0'};
        }
        return text.toCharArray();
    }
}
