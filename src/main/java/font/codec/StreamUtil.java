/*
 * Stream position helpers: ensurePosition only moves forward, never back, while isAtEnd and
 * remaining compare the position with the length.
 */
package font.codec;

import app.io.files.Stream;

public final class StreamUtil {
    public static void ensurePosition(Stream stream, long offset) {
        if (stream.getPosition() < offset)
            stream.setPosition(offset);
    }

    public static boolean isAtEnd(Stream stream) {
        return stream.getPosition() >= stream.getLength();
    }

    public static long remaining(Stream stream) {
        return stream.getLength() - stream.getPosition();
    }
}
