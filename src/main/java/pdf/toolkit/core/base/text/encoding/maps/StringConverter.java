/*
 * Returns a code's mapped text unchanged, with null turned into the empty string so callers can
 * append the result without a null check.
 */
package pdf.toolkit.core.base.text.encoding.maps;

/**
 * Turns the Unicode text of a code into the text the encoding returns.
 */
public final class StringConverter {

    private StringConverter() {
    }

    /**
     * The text of one code: the mapped text itself; a null text gives the empty string. The flag
     * (whether the codes are 16-bit) does not change the text.
     */
    public static String convert(String text, boolean use16BitCodes) {
        return text == null ? "" : text;
    }
}
