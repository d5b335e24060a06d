/*
 * Stateless static helpers for reading PDF syntax at byte level: splitting a line into tokens,
 * testing a keyword prefix, formatting and parsing character codes, and checking a reader for end
 * of input. Each works only on its arguments, so calls need no order.
 */
package app.docs.engine.pdf.structure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Byte-level helpers for recognising PDF object headers such as "12 0 obj" or "12 0 R". */
public final class StructureUtil {
    private StructureUtil() {
    }

    /** Splits the bytes at each separator; runs of separators give no empty pieces. */
    public static byte[][] splitBytes(byte[] data, char separator) {
        List<byte[]> parts = new ArrayList<byte[]>();
        int start = 0;
        // Running i up to data.length lets the last piece, after the final separator, be flushed
        // by the same branch; splitting "12 0 obj" at ' ' gives "12", "0", "obj".
        for (int i = 0; i <= data.length; i++) {
            if (i == data.length || data[i] == (byte) separator) {
                // Skips empty pieces from leading, trailing or doubled separators, so " a  b "
                // gives just "a" and "b"; empty input gives an empty array.
                if (i > start) {
                    parts.add(Arrays.copyOfRange(data, start, i));
                }
                start = i + 1;
            }
        }
        return parts.toArray(new byte[0][]);
    }

    /** True when the bytes begin with the keyword's ASCII bytes. */
    public static boolean matchesKeyword(byte[] bytes, String keyword) {
        if (bytes.length < keyword.length()) {
            return false;
        }
        for (int i = 0; i < keyword.length(); i++) {
            // Masking reads the byte as 0 to 255, so bytes from 0x80 up compare equal to chars 128
            // to 255 rather than to negative values.
            if ((bytes[i] & 0xFF) != keyword.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /** The character's code in upper-case hexadecimal, left-padded with zeros to digits. */
    public static String toHexString(char c, int digits) {
        StringBuilder hex = new StringBuilder(Integer.toHexString(c).toUpperCase());
        // Pads only and never truncates: 'A' with 4 digits gives "0041", while 0x100 with 2 digits
        // gives "100".
        while (hex.length() < digits) {
            hex.insert(0, '0');
        }
        return hex.toString();
    }

    /** True when the code does not fit one byte. */
    public static boolean isMultiByteLead(int code) {
        return code > 0xFF;
    }

    /** True when the reader has no character left. */
    public static boolean isEndOfStream(app.io4.StreamReader reader) {
        return reader.peek() == -1;
    }

    /**
     * Parses a character code as written in the tables of PDF's Annex D, in octal digits; for
     * example, "101" gives 65.
     */
    public static int parseHexCode(String digits) {
        // Surrounding blanks are trimmed first; a digit 8 or 9 throws NumberFormatException.
        return Integer.parseInt(digits.trim(), 8);
    }
}
