package a.a.a.x5.b.a.array;

import app.util.support.codec.CharParser;

public final class ByteParser
{
    /**
     * Passes straight to ByteParsing.parseByte; all validation and errors come from there.
     */
    public static byte parseByte(String text, int radix, FormatProvider provider) {
        return CharParser.parseByte(text, radix, provider);
    }

    /** Byte.Parse(s, style, provider): the second argument is the number style. */
    public static byte parseAt(String text, int style, ParseContext provider) {
        return CharParser.parseByte(text, style, provider);
    }

    /** Byte.Parse(s, provider) under the integer style (7). */
    public static byte parse(String text, ParseContext provider) {
        return CharParser.parseByte(text, 7, provider);
    }
}
