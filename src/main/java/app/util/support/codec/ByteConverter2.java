/*
 * Parses a number as a 64-bit integer through LongParser and accepts it only if it lies between 0
 * and 255, returning its low eight bits.
 */
package app.util.support.codec;

import app.convert.OverflowException;
import app.convert.ValueProvider2;

/**
 * Parses unsigned bytes (0 to 255) under number-style flags (7 = integer, 515 = hex number).
 */
public final class ByteConverter2 {

    public static byte parse(String s, ValueProvider2 provider) {
        return parseAt(s, 7, provider);
    }

    public static byte parseAt(String s, int style, ValueProvider2 provider) {
        // Parsing at 64 bits first means "256" or "-1" raise OverflowException instead of
        // wrapping.
        long value = LongParser.parseFull(s, style, provider);
        if (value < 0 || value > 255)
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        // Values above 127 come back negative in Java's signed byte: 200 becomes -56 with the same
        // bits.
        return (byte) value;
    }
}
