/*
 * Two static shifts on longs with no state.
 */
package app.bits;

/**
 * The shift pair that constants written as arithmetic use: mix moves a value up by a number of
 * bits and unmix moves it back down (arithmetic shift), so unmix(mix(v, n), n) == v while no bits
 * are lost at the top.
 */
public final class BitMix {
    private BitMix() {
    }

    /** value shifted left by bits. */
    public static long mix(long value, int bits) {
        // Java uses only the low six bits of bits, so a shift of 64 leaves value unchanged.
        return value << bits;
    }

    /** value shifted right by bits, keeping the sign. */
    public static long unmix(long value, int bits) {
        // Sign bits fill from the top: -8 shifted by 1 gives -4.
        return value >> bits;
    }
}
