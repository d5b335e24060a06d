/*
 * Stateless helpers: toHex maps each byte's high and low nibble through a digit table, and
 * fallbackImage builds a fixed BMP byte array with little-endian fields.
 */
package lib.docs.engine.core.export.pdf.support;

/**
 * Helpers of the PDF writer: hex text of binary strings, and the image written in place of one
 * that cannot be decoded.
 */
public final class PdfHelper {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private PdfHelper() {
    }

    /** Two upper-case hex digits per byte, as a PDF hexadecimal string's body. */
    public static String toHex(byte[] data) {
        char[] text = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Shifting a negative byte sign-extends it, so the mask keeps only the high nibble;
            // 0xA5 gives A, then 5.
            text[2 * i] = DIGITS[(data[i] >> 4) & 0xF];
            text[2 * i + 1] = DIGITS[data[i] & 0xF];
        }
        return new String(text);
    }

    /**
     * The fallback for an image that failed: a 1 x 1 white 24-bit BMP (a 14-byte file header, a
     * 40-byte BITMAPINFOHEADER and one pixel row padded to 4 bytes).
     */
    public static byte[] fallbackImage() {
        byte[] bmp = new byte[58];
        bmp[0] = 'B';
        bmp[1] = 'M';
        // Offsets follow the BMP layout: file size 58 at 2, pixel data offset 54 (14 + 40) at 10,
        // header size at 14, width and height of 1 at 18 and 22, one plane at 26, 24 bits per
        // pixel at 28, pixel data size 4 at 34.
        putInt(bmp, 2, bmp.length);
        putInt(bmp, 10, 54);
        putInt(bmp, 14, 40);
        putInt(bmp, 18, 1);
        putInt(bmp, 22, 1);
        bmp[26] = 1;
        bmp[28] = 24;
        putInt(bmp, 34, 4);
        // Three 0xFF bytes make the pixel; the fourth byte stays zero and pads the row to 4.
        bmp[54] = (byte) 0xFF;
        bmp[55] = (byte) 0xFF;
        bmp[56] = (byte) 0xFF;
        return bmp;
    }

    /**
     * Writes the value low byte first, the order BMP fields are stored in.
     */
    private static void putInt(byte[] data, int at, int value) {
        data[at] = (byte) value;
        data[at + 1] = (byte) (value >> 8);
        data[at + 2] = (byte) (value >> 16);
        data[at + 3] = (byte) (value >> 24);
    }
}
