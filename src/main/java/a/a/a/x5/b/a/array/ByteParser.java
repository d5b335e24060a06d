package a.a.a.x5.b.a.array;

import app.lib.core.port.runtime.system.access.ByteParsing;

public final class ByteParser
{
    /**
     * Passes straight to ByteParsing.parseByte; all validation and errors come from there.
     */
    public static byte parseByte(String text, int radix, FormatProvider provider) {
        return ByteParsing.parseByte(text, radix, provider);
    }
}
