/*
 * Computes the masks once, when the class loads; e.g. masks[3] is 7.
 */
package app.geometry.util;

/**
 * masks[n] keeps the low n bits of a value (n from 0 to 32).
 */
public final class BitMasks {
    public static final int[] masks = new int[33];

    static {
        for (int n = 0; n < 32; n++) {
            masks[n] = (1 << n) - 1;
        }
        // Set apart because Java takes int shift distances mod 32, so 1 << 32 is 1 and would give
        // a mask of 0 instead of all ones.
        masks[32] = -1;
    }

    private BitMasks() {
    }
}
