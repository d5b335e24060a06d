/*
 * Decodes standard Base64 text after removing white space, and maps malformed input to null.
 */
package a.a.a.x5.b.a.array;

import java.util.Base64;

/**
 * Base64 text to bytes; white space in the text is skipped.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    /** The decoded bytes, or null when the text is not valid Base64. */
    public static byte[] decode(String text) {
        try {
            // \s removes spaces, tabs and line breaks. A null text throws NullPointerException,
            // which the catch does not cover.
            return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
