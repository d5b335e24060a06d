/*
 * Handles unsigned 32-bit values held in longs and unsigned 64-bit parsing and formatting. It
 * range-checks 32-bit inputs and delegates 64-bit work to Int64Parser and NumberFormatter.
 */
package a.a.a.x5.b.a.array;

import app.convert.EncodingException;
import app.convert.InvalidStreamPositionException;
import a.a.a.x5.b.a.calendar.NumberFormatData;
import app.util.support.codec.Int64Parser;
import array.access.NumberFormatter;

public final class UnsignedHelper {
    public static int toUInt32(long l) {
        checkUInt32Range(l);
        // Inside the range the cast keeps the low 32 bits, so 4294967295L becomes -1 as an int.
        return (int) l;
    }

    public static int compareUnsigned(long a, long b) {
        checkUInt32Range(a);
        checkUInt32Range(b);
        // Both values are non-negative after the checks, so signed long comparison gives the
        // unsigned order.
        if (a < b) {
            return -1;
        } else if (a > b) {
            return 1;
        }
        return 0;
    }

    public static long parseUInt64(String s) {
        return Int64Parser.parse(s);
    }

    public static long parseUInt64With(String s, int styles, ParseContext parseCtx) {
        return Int64Parser.parseWith(s, styles, parseCtx);
    }

    public static boolean tryParseUInt64(String s, int styles, ParseContext parseCtx, long[] result) {
        // result[0] is written only on success. EncodingException and
        // InvalidStreamPositionException become false, while any other exception still propagates.
        try {
            result[0] = parseUInt64With(s, styles, parseCtx);
            return true;
        } catch (EncodingException e) {
            return false;
        } catch (InvalidStreamPositionException e) {
            return false;
        }
    }

    public static boolean tryParseUInt64Default(String s, long[] result) {
        return tryParseUInt64(s, 7, NumberFormatData.getCurrent(), result);
    }

    public static String uint64ToString(long l) {
        return NumberFormatter.formatUInt64(null, l, NumberFormatData.getCurrent());
    }

    private static void checkUInt32Range(long n) {
        if (n > 0xffffffffL || n < 0) {
            throw new InvalidStreamPositionException();
        }
    }
}
