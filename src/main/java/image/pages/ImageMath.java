package image.pages;

import a.a.a.x5.b.a.array.IntConversions;

public final class ImageMath {
    /**
     * Rounds the product up to a multiple of 4, e.g. 10 and 3 give 30, which becomes 32.
     */
    public static int alignedStride(int scanLengthBytes, int bitsPerPixel) {
        return (scanLengthBytes * bitsPerPixel + 3) / 4 * 4;
    }


    /**
     * Attempts to parse the specified text as an int.
     *
     * @param text  - The text data to parse
     * @param value - Receives the parsed value, or 0 on failure
     * @return whether the text was parsed
     */
    public static boolean tryParseInt(String text, int[] value) {
        try {
            value[0] = IntConversions.parseInt(text);
            return true;
        } catch (RuntimeException ignored) {
        }

        value[0] = 0;
        return false;
    }
}
