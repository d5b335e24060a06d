/*
 * Maps a base-encoding name to its index in a fixed table by linear search, and formats a char
 * code as four hex digits.
 */
package pdf.toolkit.core.base.structure;

/**
 * Helpers of the font encodings: the index of a named base encoding and the hex form of a
 * character code.
 */
public final class StructureUtil {

    /**
     * The base encodings by index, as CodeMapFactory.getCodeTable takes them: the four Latin
     * tables in the column order of the PDF Latin character set (standard, Mac OS, Windows ANSI,
     * PDFDoc), then Symbol and ZapfDingbats.
     */
    private static final String[] ENCODING_NAMES = {
            "StandardEncoding", "MacRomanEncoding", "WinAnsiEncoding", "PDFDocEncoding",
            "SymbolEncoding", "ZapfDingbatsEncoding"};

    private StructureUtil() {
    }

    /**
     * The index of the named base encoding ("WinAnsiEncoding" gives 2); a name that is not one of
     * them gives 0, the standard encoding.
     */
    public static int parseIndex(String encodingName) {
        // Null names, unknown names and names that differ only in case all fall back to 0.
        if (encodingName != null) {
            for (int i = 0; i < ENCODING_NAMES.length; i++) {
                // The match is exact and case-sensitive, so "winansiencoding" is not found.
                if (ENCODING_NAMES[i].equals(encodingName)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /** The code as four uppercase hex digits, for example 'A' gives "0041". */
    public static String toHexName(char code) {
        // A char fits in 16 bits, so the result is always exactly four digits; for example U+E000
        // gives "E000".
        return String.format("%04X", (int) code);
    }
}
