/*
 * Static helpers for long values that delegate parsing to LongParser and formatting to
 * DoubleFormatter, using the invariant number format when no provider is given.
 */
package app.convert;

import app.calendar.format.NumberFormatInfo;
import app.util.support.codec.DoubleFormatter;
import app.util.support.codec.LongParser;

public final class LongOps {
    public static int hashLong(final long n1) {
        // XORs the high 32-bit word with the low one; for example 0x100000002L hashes to 1 ^ 2 =
        // 3.
        return (int) (n1 >> 32) ^ (int) n1;
    }

    public static long parseLong(String s, int radix) {

        return LongParser.parse(s, radix);
    }

    public static long parseLongFull(String s, int style, ValueProvider2 provider) {
        return LongParser.parseFull(s, style, provider);
    }

    public static String formatLong(final long l) {

        return DoubleFormatter.formatLong(null, l, NumberFormatInfo.getInvariantInfo());
    }

    public static String formatLongProvider(final long l, ValueProvider2 provider) {
        return DoubleFormatter.formatLong(null, l, provider);
    }

    public static String formatLongFormat(final long l, String format, ValueProvider2 provider) {
        return DoubleFormatter.formatLong(format, l, provider);
    }

    // the boolean return value indicates whether or not
    //  parsing succeeded.
    public static boolean tryParseLong(String s, int style, ValueProvider2 provider, long[] result) {
        try {
            result[0] = parseLongFull(s, style, provider);
            return true;
        } catch (SystemException2 ex) {
            return false;
        }
    }

    public static boolean tryParseLongDefault(String s, long[] result) {
        // Uses style 7 and the invariant number format.
        return tryParseLong(s, 7, NumberFormatInfo.getInvariantInfo(), result);
    }
}
