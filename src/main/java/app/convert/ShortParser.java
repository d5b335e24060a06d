/*
 * Parses through IntegerParser.parseFull into an int, then narrows the result to short only after
 * a range check.
 */
package app.convert;

import app.util.support.codec.IntegerParser;

/**
 * Parses 16-bit integers under number-style flags (7 = integer) with the provider's number
 * format; a value outside -32768..32767 throws OverflowException.
 */
public final class ShortParser {

    private ShortParser() {
    }

    public static short parseShort(String value, int style, ValueProvider2 provider) {
        int result = IntegerParser.parseFull(value, style, provider);
        // The check is made on the int, so 40000 throws here instead of wrapping to -25536 on the
        // cast.
        if (result < Short.MIN_VALUE || result > Short.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return (short) result;
    }
}
