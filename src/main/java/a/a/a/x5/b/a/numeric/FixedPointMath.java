/*
 * Static numeric helpers that share no state: a rounded product of two 0..255 values scaled back
 * to 0..255, integer squaring and powers, cubing, round-half-to-even from float or double to int
 * or long, and ceiling to int. Each method works only from its arguments.
 */
package a.a.a.x5.b.a.numeric;

public final class FixedPointMath {
    // Multiplies two 0..255 values and divides the product by 255 with rounding.
    public static int multiplyFixed(int a, int b) {
        // Dividing by 255 is done with shifts, using x/255 ≈ (x + (x >> 8)) >> 8, where the + 128
        // supplies the rounding. For example, a = b = 255 gives 65025 + 128 = 65153, 65153 >> 8 =
        // 254, and (65153 + 254) >> 8 = 255. For a = b = 128 it gives 16512, then 64, then 16576
        // >> 8 = 64.
        return (((a * b) + 128) + (((a * b) + 128) >> 8)) >> 8;
    }

    public static long square(int a) {
        // The cast to long comes before the multiply, so the square of any int fits. In int
        // arithmetic, 65536 * 65536 would wrap to 0.
        return (long) a * a;
    }

    public static long power(long base, int exponent) {
        // An exponent of 0 yields 1. Otherwise val starts at base and the loop multiplies exponent
        // - 1 more times, so power(3, 4) goes 3, 9, 27, 81. Results beyond the long range wrap
        // around silently.
        long val = exponent == 0 ? 1 : base;
        int i = 0;
        while (i < exponent - 1) {
            val *= base;
            i++;
        }
        return val;
    }

    public static double cube(double a) {
        return (a * a) * a;
    }

    // Returns Integer.MIN_VALUE for NaN, infinite or out-of-range input.
    public static int roundHalfEvenFloat(float value) {
        // value != value is true only for NaN, so NaN gets the same sentinel as infinities and
        // out-of-range values.
        if (value != value || value == Float.POSITIVE_INFINITY || value == Float.NEGATIVE_INFINITY || value < -2.1474836E9f || value > 2.1474836E9f) {
            return Integer.MIN_VALUE;
        }
        // Both 0.0f and -0.0f compare equal to 0.0f, so either returns 0 here.
        if (value == 0.0f) {
            return 0;
        }
        int valueAsInt = (int) value;
        // The cast truncates toward zero, so adding ±0.5 first rounds halves away from zero. For
        // example, 2.5 becomes 3 and -2.5 becomes -3.
        int roundedValueAsInt = (int) (value + (value < 0.0f ? -0.5f : 0.5f));
        // Only an exact .5 fraction is a tie. Any other fraction already has its nearest-integer
        // answer in the away-from-zero result.
        if (Math.abs(value - ((float) valueAsInt)) != 0.5f) {
            return roundedValueAsInt;
        }
        // At a tie, an odd truncated value means the away-from-zero neighbour is even. For
        // example, 3.5 truncates to 3 and returns 4, while 2.5 truncates to 2 and returns 2. This
        // parity test also holds for negatives: -3 & 1 is 1, so -3.5 returns -4.
        if ((valueAsInt & 1) == 1) {
            return roundedValueAsInt;
        }
        return valueAsInt;
    }

    // Returns Integer.MIN_VALUE for NaN, infinite or out-of-range input.
    public static int roundHalfEvenInt(double value) {
        if (value != value || value == Double.POSITIVE_INFINITY || value == Double.NEGATIVE_INFINITY || value < -2.147483648E9d || value > 2.147483647E9d) {
            return Integer.MIN_VALUE;
        }
        if (value == 0.0d) {
            return 0;
        }
        int valueAsInt = (int) value;
        // Same steps as the float version, but in double. For example, 4.5 truncates to 4 (even)
        // and returns 4, while 5.5 returns 6.
        int roundedValueAsInt = (int) (value + (value < 0.0d ? -0.5d : 0.5d));
        if (Math.abs(value - ((double) valueAsInt)) != 0.5d) {
            return roundedValueAsInt;
        }
        if ((valueAsInt & 1) == 1) {
            return roundedValueAsInt;
        }
        return valueAsInt;
    }

    // Returns Long.MIN_VALUE for NaN, infinite or out-of-range input.
    public static long roundHalfEvenLong(double value) {
        if (value != value || value == Double.POSITIVE_INFINITY || value == Double.NEGATIVE_INFINITY || value < -9.223372036854776E18d || value > 9.223372036854776E18d) {
            return Long.MIN_VALUE;
        }
        if (value == 0.0d) {
            return 0;
        }
        long valueAsLong = (long) value;
        long roundedValueAsLong = (long) (value + (value < 0.0d ? -0.5d : 0.5d));
        if (Math.abs(value - ((double) valueAsLong)) != 0.5d) {
            return roundedValueAsLong;
        }
        // The bit test works for negative longs because two's complement keeps the low bit of odd
        // values set. For example, -7.5 truncates to -7, which is odd, so the result is -8.
        if ((1 & valueAsLong) == 1) {
            return roundedValueAsLong;
        }
        return valueAsLong;
    }

    /** The smallest whole number not below value, as an int ((int) Math.ceil, .NET (int)Math.Ceiling). */
    public static int ceilingToInt(double value) {
        // Java's cast from double to int clamps to the int range and turns NaN into 0. So very
        // large inputs give Integer.MAX_VALUE, not a wrapped value.
        return (int) Math.ceil(value);
    }
}
