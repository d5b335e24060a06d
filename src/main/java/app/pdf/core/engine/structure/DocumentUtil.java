/*
 * Converts between format codes and PDF minor versions with a fixed offset of five, and decodes
 * hexadecimal text into bytes.
 */
package app.pdf.core.engine.structure;

/**
 * Maps the log-writer format codes to PDF versions: codes 8 to 12 stand for PDF 1.3 to 1.7, so a
 * code is the minor version plus 5 (the version checkers of PdfObjectFactory.createPdfVersion use
 * the same codes: 9 = JBIG2 (1.4), 10 = JPX (1.5), 11 = AES (1.6), 12 = 1.7).
 */
public final class DocumentUtil {
    private DocumentUtil() {
    }

    /** The minor version a format code stands for, e.g. 9 gives 4 (PDF 1.4). */
    public static int getMinorVersion(int format) {
        // Plain subtraction with no range check: a code outside 8 to 12 gives a minor version
        // outside 3 to 7, e.g. 0 gives -5.
        return format - 5;
    }

    /** The format code of a minor version, e.g. 5 (PDF 1.5) gives 10. */
    public static int getFormatForVersion(int minorVersion) {
        return minorVersion + 5;
    }

    /** Two hex digits per byte, e.g. "0A1B" gives {0x0A, 0x1B}; a trailing odd digit is dropped. */
    public static byte[] hexToBytes(String hex) {
        // A null hex throws NullPointerException when its length is read.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // The radix-16 parse takes either letter case; a pair that is not hexadecimal throws
            // NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
