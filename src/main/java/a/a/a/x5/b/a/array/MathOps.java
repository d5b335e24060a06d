/*
 * Static math helpers: thin wrappers over java.lang.Math plus its own floor-based ceil, truncate
 * and half-to-even rint. min and max propagate NaN, and the unsigned variants compare masked
 * values. abs throws for the minimum int or short, and sign throws on NaN. The methods at the end
 * are aliases, some of which call java.lang.Math directly instead of the helpers above.
 */
package a.a.a.x5.b.a.array;

import app.convert.ArgumentOutOfRangeException;
import app.convert.ArithmeticFailureException;
import app.convert.InvalidStreamPositionException;

public final class MathOps
{
    public static double floor(double value) {
        return Math.floor(value);
    }

    public static double truncate(double value) {
        // Infinities and NaN are returned unchanged; positive values use floor and negative values
        // use ceil, so 2.7 gives 2 and -2.7 gives -2.
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return value;
        }
        if (value > 0.0) {
            return MathOps.floor(value);
        }
        if (value < 0.0) {
            return MathOps.ceil(value);
        }
        return value;
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static double exp(double value) {
        return Math.exp(value);
    }

    public static long minUnsignedLong(long a, long b) {
        // Only the low 32 bits are compared, as unsigned values, and the masked value is returned:
        // -1 becomes 4294967295, which beats 5.
        long left = a & 0xFFFFFFFFL;
        long right = b & 0xFFFFFFFFL;
        return left < right ? left : right;
    }

    public static double pow(double base, double exponent) {
        // NaN is checked before Math.pow, so pow(NaN, 0) gives NaN where Math.pow alone would give
        // 1.
        if (DoubleUtil.isNaN(base)) {
            return Double.NaN;
        }
        return Math.pow(base, exponent);
    }

    public static int signDouble(double value) {
        if (DoubleUtil.isNaN(value)) {
            throw new ArithmeticFailureException("NAN");
        }
        // -0.0 equals 0.0, so negative zero has sign 0.
        if (value > 0.0) {
            return 1;
        }
        return value == 0.0 ? 0 : -1;
    }

    public static Decimal truncate(Decimal value) {
        return Decimal.truncate(value);
    }

    public static double sin(double value) {
        return Math.sin(value);
    }

    public static double cos(double value) {
        return Math.cos(value);
    }

    public static double tan(double value) {
        return Math.tan(value);
    }

    public static double acos(double value) {
        return Math.acos(value);
    }

    public static byte maxUnsignedByte(byte a, byte b) {
        // Compares the bytes as 0 to 255 but returns the original byte, so (byte)-1, read as 255,
        // wins over 1.
        return (a & 0xFF) > (b & 0xFF) ? a : b;
    }

    public static double absDouble(double value) {
        // -0.0 is not below 0.0, so it is returned unchanged, and NaN passes through.
        return value < 0.0 ? -value : value;
    }

    public static double log(double value) {
        return Math.log(value);
    }

    public static double sqrt(double value) {
        return Math.sqrt(value);
    }

    public static double asin(double value) {
        return Math.asin(value);
    }

    public static double atan(double value) {
        return Math.atan(value);
    }

    public static double ceil(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return value;
        }
        // Adds one only when the value had a fraction: 2.3 gives 3, -2.3 has floor -3 and gives
        // -2, and 2.0 stays 2.0. For -0.5 the result is +0.0.
        double f = MathOps.floor(value);
        if (f != value) {
            ++f;
        }
        return f;
    }

    public static double minDouble(double a, double b) {
        // NaN in either argument yields NaN, whatever the other argument is.
        if (DoubleUtil.isNaN(a) || DoubleUtil.isNaN(b)) {
            return Double.NaN;
        }
        return a < b ? a : b;
    }

    public static double roundToPlaces(double value, int digits) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return value;
        }
        // Only 0 to 15 digits are accepted. The value 0 goes to rint, which rounds halves to even.
        if (digits < 0 || digits > 15) {
            throw new ArgumentOutOfRangeException("Value is too small or too big.");
        }
        if (digits == 0) {
            return MathOps.rint(value);
        }
        // tmp becomes 10^digits, at most 10^15, which fits in a long. Math.round rounds halves
        // upward, so 1.25 with 1 digit gives 12.5, then 13, then 1.3.
        long tmp = 1L;
        int i = 0;
        while (i < digits) {
            tmp *= (long)10;
            ++i;
        }
        return (double)Math.round(value * (double)tmp) / (double)tmp;
    }

    public static float absFloat(float value) {
        return value < 0.0f ? -value : value;
    }

    public static float maxFloat(float a, float b) {
        if (FloatOps.isNaN(a) || FloatOps.isNaN(b)) {
            return Float.NaN;
        }
        return a > b ? a : b;
    }

    public static int absInt(int value) {
        // Integer.MIN_VALUE has no positive int counterpart, so it throws rather than returning
        // itself.
        if (value == Integer.MIN_VALUE) {
            throw new InvalidStreamPositionException("Value is too small.");
        }
        return value < 0 ? -value : value;
    }

    public static int divRem(int quotient, int divisor, int[] remainder) {
        // Java's / and % truncate toward zero: -7 and 2 store -1 and return -3. A divisor of 0
        // throws ArithmeticException, and remainder needs one element.
        remainder[0] = quotient % divisor;
        return quotient / divisor;
    }

    public static long maxLong(long a, long b) {
        return a > b ? a : b;
    }

    public static short absShort(short value) {
        int number = value;
        // The value is negated as an int, so only Short.MIN_VALUE would fall outside the short
        // range.
        if (number == Short.MIN_VALUE) {
            throw new InvalidStreamPositionException("Value is too small.");
        }
        return (short)(number < 0 ? -number : number);
    }

    public static short maxShort(short a, short b) {
        return a > b ? a : b;
    }

    public static double rint(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return value;
        }
        // A zero is returned as is, so its sign is kept.
        if (value == 0.0) {
            return value;
        }
        double minv = MathOps.floor(value);
        double maxv = MathOps.ceil(value);
        // For whole values floor equals ceil, so the value itself comes back.
        if (minv == maxv) {
            return minv;
        }
        double d1 = MathOps.absDouble(maxv - value);
        double d2 = MathOps.absDouble(minv - value);
        // An exact half picks the even neighbour: 2.5 has floor 2 and gives 2, 3.5 has floor 3 and
        // gives 4, and -2.5 has floor -3, whose remainder has absolute value 1, and gives -2.
        if (d1 == d2) {
            return MathOps.absDouble(minv % 2.0) == 1.0 ? maxv : minv;
        }
        // Otherwise the nearer neighbour wins: 2.3 is 0.7 from 3 and 0.3 from 2, so it gives 2.
        return d1 > d2 ? minv : maxv;
    }

    public static float minFloat(float a, float b) {
        if (FloatOps.isNaN(a) || FloatOps.isNaN(b)) {
            return Float.NaN;
        }
        return a < b ? a : b;
    }

    public static int signFloat(float value) {
        if (FloatOps.isNaN(value)) {
            throw new ArithmeticFailureException("NAN");
        }
        if (value > 0.0f) {
            return 1;
        }
        return value == 0.0f ? 0 : -1;
    }

    public static int signInt(int value) {
        if (value > 0) {
            return 1;
        }
        return value == 0 ? 0 : -1;
    }

    public static int maxInt(int a, int b) {
        return a > b ? a : b;
    }

    public static long maxUnsignedLong(long a, long b) {
        long left = a & 0xFFFFFFFFL;
        long right = b & 0xFFFFFFFFL;
        return left > right ? left : right;
    }

    public static byte minUnsignedByte(byte a, byte b) {
        return (a & 0xFF) < (b & 0xFF) ? a : b;
    }

    public static long minLong(long a, long b) {
        return a < b ? a : b;
    }

    public static int minInt(int a, int b) {
        return a < b ? a : b;
    }

    public static double maxDouble(double a, double b) {
        if (DoubleUtil.isNaN(a) || DoubleUtil.isNaN(b)) {
            return Double.NaN;
        }
        return a > b ? a : b;
    }

    // Other names callers use (Math.Abs, Math.Ceiling, Math.Round).

    public static double abs(double value) {
        return absDouble(value);
    }

    public static float abs(float value) {
        return absFloat(value);
    }

    public static int abs(int value) {
        return absInt(value);
    }

    public static long abs(long value) {
        // Unlike abs(int), this calls Math.abs, which returns Long.MIN_VALUE unchanged instead of
        // throwing.
        return Math.abs(value);
    }

    public static double ceiling(double value) {
        // Uses Math.ceil directly rather than ceil above, so -0.5 gives -0.0 here but +0.0 there.
        return Math.ceil(value);
    }

    /** Rounds to the nearest integer, halves to even (as Math.Round). */
    public static double round(double value) {
        return roundToPlaces(value, 0);
    }

    /** Rounds to the given number of fractional digits (see roundToPlaces). */
    public static double round(double value, int digits) {
        return roundToPlaces(value, digits);
    }
}
