/*
 * Extends ConvertUtil with small helpers that either answer directly or hand the work to inherited
 * conversions or to ValueConverter's narrowing methods.
 */
package app.convert;

import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.FormatProvider;

/**
 * The value conversions (Convert.ToXxx) under the name callers use: every ConvertUtil member, plus
 * the few forms below.
 */
public class ObjectUtil extends ConvertUtil {
    /** Whether two values are equal (both null, or equals); object.Equals(a, b). */
    public static boolean areEqual(Object a, Object b) {
        // Null equals only null; otherwise a's equals method decides, so the result can depend on
        // argument order if that method does.
        return a == null ? b == null : a.equals(b);
    }

    /** 1 for true, 0 for false. */
    public static int toInt32Flag(boolean value) {
        return value ? 1 : 0;
    }

    /** The value as a byte 0..255; outside that range it is an overflow. */
    public static byte toUnsignedByte(int value) {
        // Hands the value, boxed, to the inherited toByte, which does the conversion.
        return toByte(Integer.valueOf(value));
    }

    /** Parses a 16-bit integer with the culture's number format. */
    public static short parseInt16(String value, FormatProvider provider) {
        // Behaves like the inherited toInt16 with a provider; only the name differs.
        return toInt16(value, provider);
    }

    /** (byte) of a float, as ValueConverter narrows it (NaN, infinities and values above the int range give 0). */
    public static byte byteFromFloat(float value) {
        return a.a.a.x5.b.a.convert.ValueConverter.floatToByte(value);
    }

    /**
     * The double counterpart of byteFromFloat, narrowed by ValueConverter.doubleToByte.
     */
    public static byte byteFromDouble(double value) {
        return a.a.a.x5.b.a.convert.ValueConverter.doubleToByte(value);
    }
}
