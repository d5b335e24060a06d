/*
 * Static integer helpers for rounding-up division, clamping and floor of log base 2.
 */
package a.a.a.x5.b.a.inflate;

import app.convert.EncodingException;

public final class MathUtil
{
    /**
     * Rounds left divided by 2^right upward by adding 2^right - 1 before the shift. For example,
     * left 5 and right 2 give (5 + 3) >> 2 = 2.
     */
    public static int divideCeilPow2(final int left, final int right) {
        return (int)((long) left + (1 << right) - 1L >> right);
    }
    
    public static int clamp(final int value, final int low, final int high) {
        if (value < low) {
            return low;
        }
        if (value > high) {
            return high;
        }
        return value;
    }
    
    /**
     * Counts halvings until value is 1 or less, so 9 gives 3, and 0, 1 or a negative value give 0.
     */
    public static long log2Floor(long value) {
        long count = 0;
        while (value > 1) {
            ++count;
            value >>= 1;
        }
        return count;
    }
    
    public static int shiftRight(final int value, final int bits) {
        return value >> bits;
    }
    
    /**
     * For example, value 7 and divisor 2 give (7 + 1) / 2 = 4. A zero divisor raises
     * EncodingException before the division is attempted.
     */
    public static int ceilDiv(final int value, final int divisor) {
        if (divisor == 0) {
            throw new EncodingException("Can not divide on 0");
        }
        return (value + divisor - 1) / divisor;
    }
}
