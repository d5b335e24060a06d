/*
 * Converts between byte arrays and byte strings through ISO-8859-1, which maps each char 0..255 to
 * the byte of the same value and back.
 */
package pdf.structure;

import java.nio.charset.StandardCharsets;

/**
 * PDF byte strings held as Java strings: each char carries one byte (0..255).
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    /** The bytes of a byte string, one per char. */
    public static byte[] toBytes(String value) {
        // A char above 255 has no byte in ISO-8859-1 and is written as the charset's replacement
        // byte.
        return value.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The byte string of the bytes, one char per byte. */
    public static String encode(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
