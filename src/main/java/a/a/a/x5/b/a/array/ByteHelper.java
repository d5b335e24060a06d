/*
 * Parses bytes through ByteParser and formats them through NumberFormatter, using the current
 * number format data when no parse context is passed. byteToString and byteToStringDefault pass a
 * null format string.
 */
package a.a.a.x5.b.a.array;

import a.a.a.x5.b.a.calendar.NumberFormatData;
import array.access.NumberFormatter;

public final class ByteHelper {
    public static byte parseByteAt(String value, int startIndex, ParseContext parseCtx) {
        return ByteParser.parseAt(value, startIndex, parseCtx);
    }

    public static byte parseByte(String s, ParseContext parseCtx) {
        return ByteParser.parse(s, parseCtx);
    }

    /**
     * The mask keeps the byte's bits without sign extension, so (byte) -1 gives 255.
     */
    public static int toUnsignedInt(byte b) {
        return b & 0xff;
    }

    public static String byteToString(byte b, ParseContext parseCtx) {
        return NumberFormatter.formatByte(null, b, parseCtx);
    }

    public static String formatByte(byte b, String format) {
        return NumberFormatter.formatByte(format, b, NumberFormatData.getCurrent());
    }

    public static String formatByteWith(byte b, String format, ParseContext parseContext) {
        return NumberFormatter.formatByte(format, b, parseContext);
    }

    public static String byteToStringDefault(byte b) {
        return NumberFormatter.formatByte(null, b, NumberFormatData.getCurrent());
    }
}
