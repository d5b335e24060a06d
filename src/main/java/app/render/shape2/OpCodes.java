/*
 * Names the six clip combine modes and converts a flags byte to one of them, rejecting any value
 * above COMPLEMENT.
 */
package app.render.shape2;

import app.convert.ArgumentOutOfRangeException;

/**
 * The combine modes of the EMF+ clipping records (MS-EMFPLUS 2.1.1.6 CombineMode), carried in the
 * high byte of a record's flags.
 */
public final class OpCodes {
    /** The new region replaces the clip. */
    public static final int REPLACE = 0;
    /** The clip becomes the part inside both. */
    public static final int INTERSECT = 1;
    /** The clip becomes the part inside either. */
    public static final int UNION = 2;
    /** The clip becomes the part inside exactly one. */
    public static final int XOR = 3;
    /** The new region is taken out of the clip. */
    public static final int EXCLUDE = 4;
    /** The clip becomes the part of the new region outside the clip. */
    public static final int COMPLEMENT = 5;

    private OpCodes() {
    }

    /** The combine mode of the flags' byte; values past COMPLEMENT are not defined by the format. */
    public static int toOpCode(byte code) {
        // Masking reads the byte as unsigned. A byte of -1 therefore becomes 255 and is rejected,
        // rather than passing as a negative mode.
        int mode = code & 0xFF;
        if (mode > COMPLEMENT) {
            throw new ArgumentOutOfRangeException("code", "Unknown combine mode " + mode + ".");
        }
        return mode;
    }
}
