/*
 * Tests whether raw PDF bytes begin with ASCII text, comparing each byte as unsigned 0 to 255
 * against the char; bytes shorter than the text never match, and empty text always matches.
 */
package app.document.engine.pdf.parser;

/** Compares raw bytes read from a PDF file with ASCII text. */
public final class ByteMatch {
    private ByteMatch() {
    }

    /** True when the bytes begin with the text's ASCII bytes. */
    public static boolean startsWith(byte[] bytes, String text) {
        if (bytes.length < text.length()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if ((bytes[i] & 0xFF) != text.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
