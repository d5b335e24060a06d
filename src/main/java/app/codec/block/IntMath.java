/*
 * Static integer helpers for the block codec: floor log2, rounded-up division and shifts, min and
 * max, and a fixed-point multiply.
 */
package app.codec.block;

public final class IntMath {
    /**
     * Counts halvings, so any v ≤ 1, including negatives, gives 0.
     */
    public static int log2Floor(int v) {
        int result = 0;

        while (v > 1) {
            v >>= 1;
            result++;
        }

        return result;
    }
    public static int shiftRight(int value, int count) { return value >> count; }
    public static long ceilDivLong(long v, long v1) { return (v + v1 - 1) / v1; }
    public static int ceilDiv(int v, int v1) { return (v + v1 - 1) / v1; }
    /** The decoder's name for ceilDiv: v / v1 rounded up, for positive v1. */
    public static int roundUpDiv(int v, int v1) { return ceilDiv(v, v1); }
    public static long maxLong(long v, long v1) { if (v > v1) return v; else return v1; }
    public static int ceilShift(int value, int count) { return (value + (1 << count) - 1) >> count; }
    public static long minLong(long a, long b) { if (a < b) return a; else return b; }
    public static int maxInt(int a, int b) { if (a > b) return a; else return b; }
    public static int minInt(int v, int v1) { if (v < v1) return v; else return v1; }
    /**
     * Multiplies as unsigned 32-bit values, adds bit 12 to round, then shifts right by 13: 4096 ×
     * 1 gives 1, and 4095 × 1 gives 0.
     */
    public static int mulRound(int v, int v1) {
        long v2 = (v & 0xFFFFFFFFL) * (v1 & 0xFFFFFFFFL);
        return (int) (v2 + (0x1000L & v2) >> 13);
    }

    public IntMath() { }
}
