/*
 * Static helpers for bit and hex conversion, integer rounding and alignment, stream copying and
 * simple string checks. Whole-stream reads size a byte array from the stream length, rewind to the
 * start and copy in 4096-byte chunks through copyStream. The helpers that open a stream themselves
 * also dispose it in a finally block.
 */
package app.util;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.NullArgumentException;
import app.fonts.render.FontNames;
import app.fonts.render.FontUtils;
import app.io.FileOps;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.text.buffer.TextBuilder;

public final class BinaryUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];

    private static final char[] SEMICOLON_CHARS = {';'};
    private static final char[] COMMA_CHARS = {','};
    /**
     * Uppercase digits indexed by nibble value.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * flags[i] is bit i, least significant first; e.g. 0x05 sets flags[0] and flags[2].
     */
    public static boolean[] toBitFlags(byte value) {
        boolean[] flags = new boolean[8];
        for (int i = 0; i < 8; i++) {
            flags[i] = (value & (0xFF & (1 << i))) != 0;
        }
        return flags;
    }

    public static char[] toHexChars(byte value) {
        // Masking maps negative bytes to 0..255, so (byte) -1 gives "FF"; the high nibble comes
        // first.
        int unsigned = value & 0xFF;
        return new char[] {
            HEX_DIGITS[(unsigned >> 4) & 0x0F],
            HEX_DIGITS[unsigned & 0x0F]
        };
    }

    public static String toHexString(byte[] buffer) {
        return toHexStringRange(buffer, 0, buffer.length, false);
    }

    public static String toHexStringRange(byte[] buffer, int startIndex, int count, boolean reverse) {
        TextBuilder builder = new TextBuilder(count << 1);
        int step = reverse ? -1 : 1;
        // Reverse starts at the range's last byte and walks back; e.g. {0x12, 0x34} gives "3412".
        // No separators are added.
        if (reverse) {
            startIndex += count - 1;
        }
        for (int i = 0; i < count; i++) {
            builder.appendChars(toHexChars(buffer[startIndex]));
            startIndex += step;
        }
        return builder.toString();
    }

    public static boolean isAscii(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * Truncating division plus one when a remainder exists; e.g. 10 and 4 give 3, while 8 and 4
     * give 2. A divisor of zero throws ArithmeticException.
     */
    public static int ceilDiv(long value, int divisor) {
        long div = divisor;
        int quotient = (int) (value / div);
        return (value % div) != 0 ? quotient + 1 : quotient;
    }

    /**
     * e.g. 10 to a multiple of 4 gives 12; an already aligned value is unchanged.
     */
    public static int alignUp(long value, int multiple) {
        return ceilDiv(value, multiple) * multiple;
    }

    public static byte[] peekBytes(Stream stream, int count) {
        long position = stream.getPosition();
        byte[] data = new byte[count];
        stream.read(data, 0, count);
        // Restores the position so the caller's read offset is unchanged.
        stream.setPosition(position);
        return data;
    }

    public static void alignStream(Stream stream, int alignment) {
        int target = alignUp(stream.getPosition(), alignment);
        // Extends the stream when the aligned offset lies past its end, so e.g. position 13 with
        // alignment 8 ends at 16 even on a 13-byte stream.
        if (stream.getLength() < target) {
            stream.setLength(target);
        }
        stream.setPosition(target);
    }

    public static void copyStream(Stream source, Stream destination) {
        if (source == null) {
            throw new NullArgumentException("srcStream");
        }
        if (destination == null) {
            throw new NullArgumentException("dstStream");
        }
        byte[] buffer = new byte[4096];
        // Copies from the source's current position until read returns zero or less, writing only
        // the bytes actually read.
        while (true) {
            int read = source.read(buffer, 0, buffer.length);
            if (read <= 0) {
                return;
            }
            destination.writeBlock(buffer, 0, read);
        }
    }

    public static byte[] readAll(Stream stream) {
        if (stream == null) {
            throw new NullArgumentException("srcStream");
        }
        // The array is sized from the full length and the source is rewound, so the whole content
        // is copied whatever its position; only the wrapper is disposed here, and the source stays
        // with the caller.
        byte[] data = new byte[(int) stream.getLength()];
        Stream dest = new ByteArraySource(data);
        try {
            stream.setPosition(0L);
            copyStream(stream, dest);
            return data;
        } finally {
            dest.dispose();
        }
    }

    public static byte[] readNoImageBytes() {
        Stream stream = openNoImageStream();
        try {
            return readAll(stream);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    public static byte[] readFileBytes(String path) {
        Stream stream = FileOps.openRead(path);
        try {
            return readAll(stream);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * Lowest byte first; e.g. 0x11223344 writes 44 33 22 11 at offset through offset + 3.
     */
    public static void writeIntLittleEndian(int value, byte[] buffer, int offset) {
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) value;
            value >>= 8;
        }
    }

    public static Stream openNoImageStream() {
        return app.fonts.render.FontUtils.loadResource("Aspose.Resources.NoImage.png");
    }

    public static boolean isOdd(long value) {
        // Tests the low bit, so negatives work too: -3 is odd.
        return (value & 1L) != 0;
    }

    public static boolean startsWith(String source, String prefix, boolean ignoreCase) {
        if (ignoreCase) {
            source = StringUtils2.toUpperCurrent(source);
            prefix = StringUtils2.toUpperCurrent(prefix);
        }
        return StringUtils2.indexOfIgnoreCase(source, prefix) >= 0;
    }

    public static boolean resourceMatches(String left, String right) {
        return FontNames.equalsIgnoreCase(left, right);
    }

    public static boolean isNonEmpty(String value) {
        return value != null && value.length() > 0;
    }

    public static int toInt(double value) {
        // Rounds with MathOps.rint before the cast instead of truncating.
        return (int) MathOps.rint(value);
    }
}
