/*
 * Static helpers over byte arrays and long division; the class holds no state and cannot be
 * instantiated.
 */
package app.geometry.util;

import java.util.Arrays;

/**
 * Array helpers of the raster decoders.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** True when both arrays are null or hold the same bytes. */
    public static boolean equalBytes(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /** value / divisor rounded up, e.g. 10 / 4 gives 3. */
    public static long ceilDiv(long value, long divisor) {
        // Adding divisor - 1 before the truncating division rounds up for a non-negative value and
        // a positive divisor, while an exact multiple such as 8 / 4 still gives 2.
        return (value + divisor - 1) / divisor;
    }

    /** A copy of array with the new length, cut or padded with zeros; null gives a new array. */
    public static byte[] resize(byte[] array, int length) {
        // A negative length throws NegativeArraySizeException in both branches.
        return array == null ? new byte[length] : Arrays.copyOf(array, length);
    }
}
