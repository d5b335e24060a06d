package app.image.buffer;

/**
 * Constant tables of the VP8 coder: the range decoder's normalization shifts, the sub-pixel filter
 * margins, the coefficient bands, the extra-bit probabilities of the large coefficient categories,
 * the token tree paths of the coefficient levels, and the reciprocal alpha weights of the RGB to
 * YUV conversion.
 */
public final class CoefTables {
    private CoefTables() {
    }

    /** Left shift that brings a range of 0..255 back to 128..255 (8 for 0). */
    public static final byte[] normShift = new byte[256];

    /**
     * Extra pixels the six-tap filters read for each sub-pixel position 0..7: on the left/top,
     * in total, and on the right/bottom.
     */
    public static final byte[][] FILTER_EXTENTS = {
            {0, 1, 2, 1, 2, 1, 2, 1},
            {0, 3, 5, 3, 5, 3, 5, 3},
            {0, 2, 3, 2, 3, 2, 3, 2}};

    /** Band of each coefficient position 0..15, and 0 for the position after the last. */
    public static final byte[] bands = {0, 1, 2, 3, 6, 4, 5, 6, 6, 6, 6, 6, 6, 6, 6, 7, 0};

    /** The band of each coefficient position, for tables indexed by position. */
    public static final byte[] indexOrder = bands;

    /** Probabilities of the extra bits of categories 3 to 6 (most significant bit first). */
    public static final byte[] cat3Probs = {(byte) 173, (byte) 148, (byte) 140, 0};
    public static final byte[] cat4Probs = {(byte) 176, (byte) 155, (byte) 140, (byte) 135, 0};
    public static final byte[] cat5Probs = {(byte) 180, (byte) 157, (byte) 141, (byte) 134, (byte) 130, 0};
    public static final byte[] cat6Probs = {(byte) 254, (byte) 254, (byte) 243, (byte) 230, (byte) 196, (byte) 177,
            (byte) 153, (byte) 140, (byte) 133, (byte) 130, (byte) 129, 0};

    /**
     * For each level 1..67 (at index level - 1): the token tree nodes from node 2 up that code it
     * (bit 0 is node 2) and the branch taken at each.
     */
    public static final int[][] bitMasks = new int[67][2];

    /** (1 << 19) / a for a total alpha a of 1..1020, 0 for 0. */
    public static final int[] alphaWeights = new int[4 * 255 + 1];

    /** Cost in 1/256 bit of an event of chance p/256 (p = 0 counted as 1): T[128] = 256, T[255] = 1. */
    public static final int[] T = new int[256];

    static {
        for (int p = 0; p < 256; p++) {
            T[p] = (int) Math.round(-Math.log(Math.max(p, 1) / 256.0) / Math.log(2.0) * 256.0);
        }
        normShift[0] = 8;
        for (int i = 1; i < 256; i++) {
            normShift[i] = (byte) (7 - (31 - Integer.numberOfLeadingZeros(i)));
        }
        for (int v = 1; v <= 67; v++) {
            int nodes = 0;
            int branches = 0;
            // node 2: more than 1
            nodes |= 1 << 0;
            if (v > 1) {
                branches |= 1 << 0;
                // node 3: more than 4
                nodes |= 1 << 1;
                if (v <= 4) {
                    // node 4: not 2; node 5: 4 rather than 3
                    nodes |= 1 << 2;
                    if (v != 2) {
                        branches |= 1 << 2;
                        nodes |= 1 << 3;
                        if (v == 4) {
                            branches |= 1 << 3;
                        }
                    }
                } else {
                    branches |= 1 << 1;
                    // node 6: more than 10
                    nodes |= 1 << 4;
                    if (v <= 10) {
                        // node 7: category 2 (7..10) rather than 1 (5, 6)
                        nodes |= 1 << 5;
                        if (v > 6) {
                            branches |= 1 << 5;
                        }
                    } else {
                        branches |= 1 << 4;
                        // node 8: categories 5 and 6 (35 up)
                        nodes |= 1 << 6;
                        if (v < 35) {
                            // node 9: category 4 (19..34) rather than 3
                            nodes |= 1 << 7;
                            if (v >= 19) {
                                branches |= 1 << 7;
                            }
                        } else {
                            branches |= 1 << 6;
                            // node 10: category 6 (67 up) rather than 5
                            nodes |= 1 << 8;
                            if (v >= 67) {
                                branches |= 1 << 8;
                            }
                        }
                    }
                }
            }
            bitMasks[v - 1][0] = nodes;
            bitMasks[v - 1][1] = branches;
        }
        for (int a = 1; a < alphaWeights.length; a++) {
            alphaWeights[a] = (1 << 19) / a;
        }
    }
}
