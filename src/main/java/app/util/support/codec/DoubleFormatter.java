/*
 * Passes numbers to NumberFormatter together with symbols built from the provider's culture. Every
 * typed overload boxes its value and goes through the Object version, which alone converts an
 * UnsignedLong to its unsigned value first.
 */
package app.util.support.codec;

import app.calendar.format.NumberFormatInfo;
import app.convert.UnsignedLong;
import app.convert.ValueProvider2;
import array.access.NumberFormatter;

import java.math.BigInteger;

/**
 * Writes numbers with .NET numeric format strings for the app.calendar.format cultures: the
 * symbols come from a NumberFormatInfo (or the one a provider gives); the formatting itself is
 * NumberFormatter's.
 */
public final class DoubleFormatter {
    private DoubleFormatter() {
    }

    private static NumberFormatter.Symbols symbols(ValueProvider2 provider) {
        return NumberFormatter.of(NumberFormatInfo.getInstance(provider));
    }

    public static String format(String format, Object value, ValueProvider2 provider) {
        if (value instanceof UnsignedLong) {
            // The unsigned value's 64 bits are read as a signed long.
            long bits = ((UnsignedLong) value).longValue();
            BigInteger v = BigInteger.valueOf(bits);
            // A negative long means the top bit was set, so adding 2^64 restores the unsigned
            // value: bits -1 become 18446744073709551615.
            if (bits < 0) {
                v = v.add(BigInteger.ONE.shiftLeft(64));
            }
            value = v;
        }
        return NumberFormatter.format(format, value, symbols(provider));
    }

    public static String format(String format, double value, ValueProvider2 provider) {
        return format(format, Double.valueOf(value), provider);
    }

    public static String formatFloat(String format, float value, ValueProvider2 provider) {
        return format(format, Float.valueOf(value), provider);
    }

    public static String formatLong(String format, long value, ValueProvider2 provider) {
        return format(format, Long.valueOf(value), provider);
    }

    public static String formatInteger(String format, int value, ValueProvider2 provider) {
        return format(format, Integer.valueOf(value), provider);
    }

    public static String formatDecimal(String format, Number value, ValueProvider2 provider) {
        // The cast selects the Object overload.
        return format(format, (Object) value, provider);
    }
}
