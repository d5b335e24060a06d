/*
 * Integer rounding helpers: a rounded right shift, ceiling division, and rounding up to a
 * multiple.
 */
package jpeg.marker;

public final class IntMath {
    /**
     * Adds half of 2^shift before shifting, so roundShift(5, 1) = (5 + 1) >> 1 = 3.
     */
    public static int roundShift(int value, int shift) {
        return value + (1 << shift - 1) >> shift;
    }

    public static int ceilDiv(int value, int divisor) {
        return (value + divisor - 1) / divisor;
    }

    /** The decoder's name for ceilDiv: value / divisor rounded up, e.g. roundUpDiv(101, 2) is 51. */
    public static int roundUpDiv(int value, int divisor) {
        return ceilDiv(value, divisor);
    }

    public static int shiftRight(int value, int shift) {
        return value >> shift;
    }

    public static int alignUp(int value, int align) {
        // alignUp(10, 4): rem is 13, and 13 - 13 % 4 gives 12.
        int rem = value + (align - 1);
        return rem - rem % align;
    }
}
