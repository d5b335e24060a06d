/*
 * Static lookup tables for a VP8 coefficient coder, built in two ways. The literal probability and
 * quantizer arrays are fixed data. normShift, bitMasks, alphaWeights and T are filled once by the
 * static initializer when the class is first used. Every array is public and mutable, so code must
 * only ever read them. indexOrder is the same array object as bands, so a write to either one
 * shows in both. Entries written with a (byte) cast above 127 are stored as negative bytes and
 * need & 0xFF to read as 0..255.
 */
package app.image.buffer;

/**
 * Constant tables of the VP8 coder: the range decoder's normalization shifts, the sub-pixel filter
 * margins, the coefficient bands, the extra-bit probabilities of the large coefficient categories,
 * the token tree paths of the coefficient levels, and the reciprocal alpha weights of the RGB to
 * YUV conversion.
 */
public final class CoefTables {
    /**
     * Holds no instance state; the class serves only to hold the static tables.
     */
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
    /**
     * cat3Probs to cat6Probs hold 3, 4, 5 and 11 values respectively, each followed by a trailing
     * 0.
     */
    public static final byte[] cat4Probs = {(byte) 176, (byte) 155, (byte) 140, (byte) 135, 0};
    public static final byte[] cat5Probs = {(byte) 180, (byte) 157, (byte) 141, (byte) 134, (byte) 130, 0};
    /**
     * This is the longest of the four lists, at 11 values before the trailing 0.
     */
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
        // T is filled first, though none of the other tables depends on it.
        for (int p = 0; p < 256; p++) {
            // The cost is -log2(p / 256) * 256, rounded; dividing by Math.log(2.0) turns the
            // natural log into base 2. p = 128 gives 256 and p = 64 gives 512. p = 255 gives about
            // 1.45, which rounds to 1. p = 0 is counted as 1 and gives 2048, so no entry is
            // infinite.
            T[p] = (int) Math.round(-Math.log(Math.max(p, 1) / 256.0) / Math.log(2.0) * 256.0);
        }
        // A range of 0 has no set bit to measure, so its shift is set directly to 8.
        normShift[0] = 8;
        for (int i = 1; i < 256; i++) {
            // The shift is 7 minus the index of the highest set bit. i = 1 gives 7. i = 100, whose
            // highest bit is 6, gives 1, and 100 << 1 = 200. Every i from 128 to 255 gives 0. So i
            // << normShift[i] always lands in 128..255.
            normShift[i] = (byte) (7 - (31 - Integer.numberOfLeadingZeros(i)));
        }
        // Each level from 1 to 67 gets two masks. In nodes, bit k stands for node k + 2 and is set
        // when the level's path visits that node. In branches, bit k is set where the path takes
        // that node's 1 branch.
        for (int v = 1; v <= 67; v++) {
            // Both masks start empty for each level, and a bit is set only when the path reaches
            // that node.
            int nodes = 0;
            int branches = 0;
            // node 2: more than 1
            nodes |= 1 << 0;
            // Every level visits node 2, and only level 1 takes its 0 branch, so level 1's entry
            // is nodes 1 and branches 0.
            if (v > 1) {
                branches |= 1 << 0;
                // node 3: more than 4
                nodes |= 1 << 1;
                // Levels 2 to 4 go on to node 4 through node 3's 0 branch.
                if (v <= 4) {
                    // node 4: not 2; node 5: 4 rather than 3
                    nodes |= 1 << 2;
                    // Level 2 stops at node 4 on its 0 branch and ends with nodes 7 and branches
                    // 1. Levels 3 and 4 take the 1 branch to node 5. For example, level 3 gives
                    // nodes 0b1111 = 15 and branches 0b0101 = 5, and level 4 adds bit 3 to make
                    // branches 13.
                    if (v != 2) {
                        branches |= 1 << 2;
                        nodes |= 1 << 3;
                        if (v == 4) {
                            branches |= 1 << 3;
                        }
                    }
                } else {
                    // Levels 5 and up take node 3's 1 branch and are split at node 6.
                    branches |= 1 << 1;
                    // node 6: more than 10
                    nodes |= 1 << 4;
                    // Levels 5 to 10 end at node 7, where 7 to 10 take the 1 branch. For example,
                    // level 5 gives nodes bits 0, 1, 4, 5 = 51 and branches bits 0, 1 = 3, while
                    // level 7 has branches 35.
                    if (v <= 10) {
                        // node 7: category 2 (7..10) rather than 1 (5, 6)
                        nodes |= 1 << 5;
                        if (v > 6) {
                            branches |= 1 << 5;
                        }
                    } else {
                        // Levels 11 and up take node 6's 1 branch to node 8.
                        branches |= 1 << 4;
                        // node 8: categories 5 and 6 (35 up)
                        nodes |= 1 << 6;
                        // Levels 11 to 34 end at node 9, where 19 and up take the 1 branch. Level
                        // 19 gives nodes bits 0, 1, 4, 6, 7 = 211 and branches bits 0, 1, 4, 7 =
                        // 147. Level 11 has the same nodes but branches 19.
                        if (v < 35) {
                            // node 9: category 4 (19..34) rather than 3
                            nodes |= 1 << 7;
                            if (v >= 19) {
                                branches |= 1 << 7;
                            }
                        } else {
                            // Levels 35 to 67 reach node 10 through node 8's 1 branch.
                            branches |= 1 << 6;
                            // node 10: category 6 (67 up) rather than 5
                            nodes |= 1 << 8;
                            // Within 35..67 only level 67 takes node 10's 1 branch. Levels 35 to
                            // 66 all share nodes 339 (bits 0, 1, 4, 6, 8) and branches 83 (bits 0,
                            // 1, 4, 6). Level 67 has branches 339.
                            if (v >= 67) {
                                branches |= 1 << 8;
                            }
                        }
                    }
                }
            }
            // Entries are stored at v - 1, so level 1 is row 0. Column 0 holds the node mask and
            // column 1 the branch mask. A branch bit is only ever set where the matching node bit
            // is also set.
            bitMasks[v - 1][0] = nodes;
            bitMasks[v - 1][1] = branches;
        }
        // The loop starts at 1, so entry 0 keeps its default 0 and no division by zero occurs. The
        // array has 4 * 255 + 1 = 1021 entries, so a runs up to 1020.
        for (int a = 1; a < alphaWeights.length; a++) {
            // Integer division truncates: a = 1 gives 524288, a = 255 gives 2056 and a = 1020
            // gives 514. Because of that truncation, (x * alphaWeights[a]) >> 19 can land one
            // below x / a. For example, x = 510 and a = 255 gives 1048560 >> 19 = 1, not 2.
            alphaWeights[a] = (1 << 19) / a;
        }
    }

    /**
     * Default token probabilities of the coefficient types, bands and contexts (RFC 6386,
     * section 13.5: default_coeff_probs), [type][band][context][node]. Figures read once from the
     * data of Debian's libwebp 1.2.4 source package (src/enc/tree_enc.c).
     */
    public static final byte[][][][] altBits = {
        {
            {
                {(byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128}},
            {
                {(byte) 253, (byte) 136, (byte) 254, (byte) 255, (byte) 228, (byte) 219, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 189, (byte) 129, (byte) 242, (byte) 255, (byte) 227, (byte) 213, (byte) 255, (byte) 219, (byte) 128, (byte) 128, (byte) 128},
                {106, 126, (byte) 227, (byte) 252, (byte) 214, (byte) 209, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, 98, (byte) 248, (byte) 255, (byte) 236, (byte) 226, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 181, (byte) 133, (byte) 238, (byte) 254, (byte) 221, (byte) 234, (byte) 255, (byte) 154, (byte) 128, (byte) 128, (byte) 128},
                {78, (byte) 134, (byte) 202, (byte) 247, (byte) 198, (byte) 180, (byte) 255, (byte) 219, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, (byte) 185, (byte) 249, (byte) 255, (byte) 243, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 184, (byte) 150, (byte) 247, (byte) 255, (byte) 236, (byte) 224, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {77, 110, (byte) 216, (byte) 255, (byte) 236, (byte) 230, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, 101, (byte) 251, (byte) 255, (byte) 241, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 170, (byte) 139, (byte) 241, (byte) 252, (byte) 236, (byte) 209, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128},
                {37, 116, (byte) 196, (byte) 243, (byte) 228, (byte) 255, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, (byte) 204, (byte) 254, (byte) 255, (byte) 245, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 207, (byte) 160, (byte) 250, (byte) 255, (byte) 238, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {102, 103, (byte) 231, (byte) 255, (byte) 211, (byte) 171, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, (byte) 152, (byte) 252, (byte) 255, (byte) 240, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 177, (byte) 135, (byte) 243, (byte) 255, (byte) 234, (byte) 225, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {80, (byte) 129, (byte) 211, (byte) 255, (byte) 194, (byte) 224, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, 1, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 246, 1, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128}}},
        {
            {
                {(byte) 198, 35, (byte) 237, (byte) 223, (byte) 193, (byte) 187, (byte) 162, (byte) 160, (byte) 145, (byte) 155, 62},
                {(byte) 131, 45, (byte) 198, (byte) 221, (byte) 172, (byte) 176, (byte) 220, (byte) 157, (byte) 252, (byte) 221, 1},
                {68, 47, (byte) 146, (byte) 208, (byte) 149, (byte) 167, (byte) 221, (byte) 162, (byte) 255, (byte) 223, (byte) 128}},
            {
                {1, (byte) 149, (byte) 241, (byte) 255, (byte) 221, (byte) 224, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 184, (byte) 141, (byte) 234, (byte) 253, (byte) 222, (byte) 220, (byte) 255, (byte) 199, (byte) 128, (byte) 128, (byte) 128},
                {81, 99, (byte) 181, (byte) 242, (byte) 176, (byte) 190, (byte) 249, (byte) 202, (byte) 255, (byte) 255, (byte) 128}},
            {
                {1, (byte) 129, (byte) 232, (byte) 253, (byte) 214, (byte) 197, (byte) 242, (byte) 196, (byte) 255, (byte) 255, (byte) 128},
                {99, 121, (byte) 210, (byte) 250, (byte) 201, (byte) 198, (byte) 255, (byte) 202, (byte) 128, (byte) 128, (byte) 128},
                {23, 91, (byte) 163, (byte) 242, (byte) 170, (byte) 187, (byte) 247, (byte) 210, (byte) 255, (byte) 255, (byte) 128}},
            {
                {1, (byte) 200, (byte) 246, (byte) 255, (byte) 234, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {109, (byte) 178, (byte) 241, (byte) 255, (byte) 231, (byte) 245, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128},
                {44, (byte) 130, (byte) 201, (byte) 253, (byte) 205, (byte) 192, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, (byte) 132, (byte) 239, (byte) 251, (byte) 219, (byte) 209, (byte) 255, (byte) 165, (byte) 128, (byte) 128, (byte) 128},
                {94, (byte) 136, (byte) 225, (byte) 251, (byte) 218, (byte) 190, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128},
                {22, 100, (byte) 174, (byte) 245, (byte) 186, (byte) 161, (byte) 255, (byte) 199, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, (byte) 182, (byte) 249, (byte) 255, (byte) 232, (byte) 235, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {124, (byte) 143, (byte) 241, (byte) 255, (byte) 227, (byte) 234, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {35, 77, (byte) 181, (byte) 251, (byte) 193, (byte) 211, (byte) 255, (byte) 205, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, (byte) 157, (byte) 247, (byte) 255, (byte) 236, (byte) 231, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128},
                {121, (byte) 141, (byte) 235, (byte) 255, (byte) 225, (byte) 227, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128},
                {45, 99, (byte) 188, (byte) 251, (byte) 195, (byte) 217, (byte) 255, (byte) 224, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, 1, (byte) 251, (byte) 255, (byte) 213, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 203, 1, (byte) 248, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 137, 1, (byte) 177, (byte) 255, (byte) 224, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128}}},
        {
            {
                {(byte) 253, 9, (byte) 248, (byte) 251, (byte) 207, (byte) 208, (byte) 255, (byte) 192, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 175, 13, (byte) 224, (byte) 243, (byte) 193, (byte) 185, (byte) 249, (byte) 198, (byte) 255, (byte) 255, (byte) 128},
                {73, 17, (byte) 171, (byte) 221, (byte) 161, (byte) 179, (byte) 236, (byte) 167, (byte) 255, (byte) 234, (byte) 128}},
            {
                {1, 95, (byte) 247, (byte) 253, (byte) 212, (byte) 183, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 239, 90, (byte) 244, (byte) 250, (byte) 211, (byte) 209, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 155, 77, (byte) 195, (byte) 248, (byte) 188, (byte) 195, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, 24, (byte) 239, (byte) 251, (byte) 218, (byte) 219, (byte) 255, (byte) 205, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 201, 51, (byte) 219, (byte) 255, (byte) 196, (byte) 186, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {69, 46, (byte) 190, (byte) 239, (byte) 201, (byte) 218, (byte) 255, (byte) 228, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, (byte) 191, (byte) 251, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 223, (byte) 165, (byte) 249, (byte) 255, (byte) 213, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 141, 124, (byte) 248, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, 16, (byte) 248, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 190, 36, (byte) 230, (byte) 255, (byte) 236, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 149, 1, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, (byte) 226, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 247, (byte) 192, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 240, (byte) 128, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, (byte) 134, (byte) 252, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 213, 62, (byte) 250, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {55, 93, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128}},
            {
                {(byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128}}},
        {
            {
                {(byte) 202, 24, (byte) 213, (byte) 235, (byte) 186, (byte) 191, (byte) 220, (byte) 160, (byte) 240, (byte) 175, (byte) 255},
                {126, 38, (byte) 182, (byte) 232, (byte) 169, (byte) 184, (byte) 228, (byte) 174, (byte) 255, (byte) 187, (byte) 128},
                {61, 46, (byte) 138, (byte) 219, (byte) 151, (byte) 178, (byte) 240, (byte) 170, (byte) 255, (byte) 216, (byte) 128}},
            {
                {1, 112, (byte) 230, (byte) 250, (byte) 199, (byte) 191, (byte) 247, (byte) 159, (byte) 255, (byte) 255, (byte) 128},
                {(byte) 166, 109, (byte) 228, (byte) 252, (byte) 211, (byte) 215, (byte) 255, (byte) 174, (byte) 128, (byte) 128, (byte) 128},
                {39, 77, (byte) 162, (byte) 232, (byte) 172, (byte) 180, (byte) 245, (byte) 178, (byte) 255, (byte) 255, (byte) 128}},
            {
                {1, 52, (byte) 220, (byte) 246, (byte) 198, (byte) 199, (byte) 249, (byte) 220, (byte) 255, (byte) 255, (byte) 128},
                {124, 74, (byte) 191, (byte) 243, (byte) 183, (byte) 193, (byte) 250, (byte) 221, (byte) 255, (byte) 255, (byte) 128},
                {24, 71, (byte) 130, (byte) 219, (byte) 154, (byte) 170, (byte) 243, (byte) 182, (byte) 255, (byte) 255, (byte) 128}},
            {
                {1, (byte) 182, (byte) 225, (byte) 249, (byte) 219, (byte) 240, (byte) 255, (byte) 224, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 149, (byte) 150, (byte) 226, (byte) 252, (byte) 216, (byte) 205, (byte) 255, (byte) 171, (byte) 128, (byte) 128, (byte) 128},
                {28, 108, (byte) 170, (byte) 242, (byte) 183, (byte) 194, (byte) 254, (byte) 223, (byte) 255, (byte) 255, (byte) 128}},
            {
                {1, 81, (byte) 230, (byte) 252, (byte) 204, (byte) 203, (byte) 255, (byte) 192, (byte) 128, (byte) 128, (byte) 128},
                {123, 102, (byte) 209, (byte) 247, (byte) 188, (byte) 196, (byte) 255, (byte) 233, (byte) 128, (byte) 128, (byte) 128},
                {20, 95, (byte) 153, (byte) 243, (byte) 164, (byte) 173, (byte) 255, (byte) 203, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, (byte) 222, (byte) 248, (byte) 255, (byte) 216, (byte) 213, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 168, (byte) 175, (byte) 246, (byte) 252, (byte) 235, (byte) 205, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128},
                {47, 116, (byte) 215, (byte) 255, (byte) 211, (byte) 212, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, 121, (byte) 236, (byte) 253, (byte) 212, (byte) 214, (byte) 255, (byte) 255, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 141, 84, (byte) 213, (byte) 252, (byte) 201, (byte) 202, (byte) 255, (byte) 219, (byte) 128, (byte) 128, (byte) 128},
                {42, 80, (byte) 160, (byte) 240, (byte) 162, (byte) 185, (byte) 255, (byte) 205, (byte) 128, (byte) 128, (byte) 128}},
            {
                {1, 1, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 244, 1, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128},
                {(byte) 238, 1, (byte) 255, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 128}}}};

    /**
     * Probabilities of the flag that says a token probability is updated in the frame header
     * (RFC 6386, section 13.4: coeff_update_probs), [type][band][context][node]. Figures read once
     * from the data of Debian's libwebp 1.2.4 source package (src/enc/tree_enc.c).
     */
    public static final byte[][][][] baseBits = {
        {
            {
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 176, (byte) 246, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 223, (byte) 241, (byte) 252, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 249, (byte) 253, (byte) 253, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 244, (byte) 252, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 234, (byte) 254, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 253, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 246, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 239, (byte) 253, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 254, (byte) 255, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 248, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 251, (byte) 255, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 253, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 251, (byte) 254, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 254, (byte) 255, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 254, (byte) 253, (byte) 255, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 250, (byte) 255, (byte) 254, (byte) 255, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}}},
        {
            {
                {(byte) 217, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 225, (byte) 252, (byte) 241, (byte) 253, (byte) 255, (byte) 255, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 234, (byte) 250, (byte) 241, (byte) 250, (byte) 253, (byte) 255, (byte) 253, (byte) 254, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 223, (byte) 254, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 238, (byte) 253, (byte) 254, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 248, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 249, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 253, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 247, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 253, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 252, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 254, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 253, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 254, (byte) 253, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 250, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}}},
        {
            {
                {(byte) 186, (byte) 251, (byte) 250, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 234, (byte) 251, (byte) 244, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 251, (byte) 251, (byte) 243, (byte) 253, (byte) 254, (byte) 255, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 253, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 236, (byte) 253, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 251, (byte) 253, (byte) 253, (byte) 254, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 254, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 254, (byte) 254, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 254, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}}},
        {
            {
                {(byte) 248, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 250, (byte) 254, (byte) 252, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 248, (byte) 254, (byte) 249, (byte) 253, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 253, (byte) 253, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 246, (byte) 253, (byte) 253, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 252, (byte) 254, (byte) 251, (byte) 254, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 254, (byte) 252, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 248, (byte) 254, (byte) 253, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 253, (byte) 255, (byte) 254, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 251, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 245, (byte) 251, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 253, (byte) 253, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 251, (byte) 253, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 252, (byte) 253, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 252, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 249, (byte) 255, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 255, (byte) 253, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 250, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}},
            {
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 254, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255},
                {(byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255}}}};

    /**
     * Key-frame sub-block mode probabilities by the mode above and the mode to the left (RFC 6386,
     * section 11.5: kf_bmode_probs), [above][left][node], the modes numbered DC, TM, VE, HE, RD, VR,
     * LD, VL, HD, HU. Figures read once from the data of Debian's libwebp 1.2.4 source package
     * (src/enc/tree_enc.c).
     */
    public static final byte[][][] probTables = {
        {
            {(byte) 231, 120, 48, 89, 115, 113, 120, (byte) 152, 112},
            {(byte) 152, (byte) 179, 64, 126, (byte) 170, 118, 46, 70, 95},
            {(byte) 175, 69, (byte) 143, 80, 85, 82, 72, (byte) 155, 103},
            {56, 58, 10, (byte) 171, (byte) 218, (byte) 189, 17, 13, (byte) 152},
            {114, 26, 17, (byte) 163, 44, (byte) 195, 21, 10, (byte) 173},
            {121, 24, 80, (byte) 195, 26, 62, 44, 64, 85},
            {(byte) 144, 71, 10, 38, (byte) 171, (byte) 213, (byte) 144, 34, 26},
            {(byte) 170, 46, 55, 19, (byte) 136, (byte) 160, 33, (byte) 206, 71},
            {63, 20, 8, 114, 114, (byte) 208, 12, 9, (byte) 226},
            {81, 40, 11, 96, (byte) 182, 84, 29, 16, 36}},
        {
            {(byte) 134, (byte) 183, 89, (byte) 137, 98, 101, 106, (byte) 165, (byte) 148},
            {72, (byte) 187, 100, (byte) 130, (byte) 157, 111, 32, 75, 80},
            {66, 102, (byte) 167, 99, 74, 62, 40, (byte) 234, (byte) 128},
            {41, 53, 9, (byte) 178, (byte) 241, (byte) 141, 26, 8, 107},
            {74, 43, 26, (byte) 146, 73, (byte) 166, 49, 23, (byte) 157},
            {65, 38, 105, (byte) 160, 51, 52, 31, 115, (byte) 128},
            {104, 79, 12, 27, (byte) 217, (byte) 255, 87, 17, 7},
            {87, 68, 71, 44, 114, 51, 15, (byte) 186, 23},
            {47, 41, 14, 110, (byte) 182, (byte) 183, 21, 17, (byte) 194},
            {66, 45, 25, 102, (byte) 197, (byte) 189, 23, 18, 22}},
        {
            {88, 88, (byte) 147, (byte) 150, 42, 46, 45, (byte) 196, (byte) 205},
            {43, 97, (byte) 183, 117, 85, 38, 35, (byte) 179, 61},
            {39, 53, (byte) 200, 87, 26, 21, 43, (byte) 232, (byte) 171},
            {56, 34, 51, 104, 114, 102, 29, 93, 77},
            {39, 28, 85, (byte) 171, 58, (byte) 165, 90, 98, 64},
            {34, 22, 116, (byte) 206, 23, 34, 43, (byte) 166, 73},
            {107, 54, 32, 26, 51, 1, 81, 43, 31},
            {68, 25, 106, 22, 64, (byte) 171, 36, (byte) 225, 114},
            {34, 19, 21, 102, (byte) 132, (byte) 188, 16, 76, 124},
            {62, 18, 78, 95, 85, 57, 50, 48, 51}},
        {
            {(byte) 193, 101, 35, (byte) 159, (byte) 215, 111, 89, 46, 111},
            {60, (byte) 148, 31, (byte) 172, (byte) 219, (byte) 228, 21, 18, 111},
            {112, 113, 77, 85, (byte) 179, (byte) 255, 38, 120, 114},
            {40, 42, 1, (byte) 196, (byte) 245, (byte) 209, 10, 25, 109},
            {88, 43, 29, (byte) 140, (byte) 166, (byte) 213, 37, 43, (byte) 154},
            {61, 63, 30, (byte) 155, 67, 45, 68, 1, (byte) 209},
            {100, 80, 8, 43, (byte) 154, 1, 51, 26, 71},
            {(byte) 142, 78, 78, 16, (byte) 255, (byte) 128, 34, (byte) 197, (byte) 171},
            {41, 40, 5, 102, (byte) 211, (byte) 183, 4, 1, (byte) 221},
            {51, 50, 17, (byte) 168, (byte) 209, (byte) 192, 23, 25, 82}},
        {
            {(byte) 138, 31, 36, (byte) 171, 27, (byte) 166, 38, 44, (byte) 229},
            {67, 87, 58, (byte) 169, 82, 115, 26, 59, (byte) 179},
            {63, 59, 90, (byte) 180, 59, (byte) 166, 93, 73, (byte) 154},
            {40, 40, 21, 116, (byte) 143, (byte) 209, 34, 39, (byte) 175},
            {47, 15, 16, (byte) 183, 34, (byte) 223, 49, 45, (byte) 183},
            {46, 17, 33, (byte) 183, 6, 98, 15, 32, (byte) 183},
            {57, 46, 22, 24, (byte) 128, 1, 54, 17, 37},
            {65, 32, 73, 115, 28, (byte) 128, 23, (byte) 128, (byte) 205},
            {40, 3, 9, 115, 51, (byte) 192, 18, 6, (byte) 223},
            {87, 37, 9, 115, 59, 77, 64, 21, 47}},
        {
            {104, 55, 44, (byte) 218, 9, 54, 53, (byte) 130, (byte) 226},
            {64, 90, 70, (byte) 205, 40, 41, 23, 26, 57},
            {54, 57, 112, (byte) 184, 5, 41, 38, (byte) 166, (byte) 213},
            {30, 34, 26, (byte) 133, (byte) 152, 116, 10, 32, (byte) 134},
            {39, 19, 53, (byte) 221, 26, 114, 32, 73, (byte) 255},
            {31, 9, 65, (byte) 234, 2, 15, 1, 118, 73},
            {75, 32, 12, 51, (byte) 192, (byte) 255, (byte) 160, 43, 51},
            {88, 31, 35, 67, 102, 85, 55, (byte) 186, 85},
            {56, 21, 23, 111, 59, (byte) 205, 45, 37, (byte) 192},
            {55, 38, 70, 124, 73, 102, 1, 34, 98}},
        {
            {125, 98, 42, 88, 104, 85, 117, (byte) 175, 82},
            {95, 84, 53, 89, (byte) 128, 100, 113, 101, 45},
            {75, 79, 123, 47, 51, (byte) 128, 81, (byte) 171, 1},
            {57, 17, 5, 71, 102, 57, 53, 41, 49},
            {38, 33, 13, 121, 57, 73, 26, 1, 85},
            {41, 10, 67, (byte) 138, 77, 110, 90, 47, 114},
            {115, 21, 2, 10, 102, (byte) 255, (byte) 166, 23, 6},
            {101, 29, 16, 10, 85, (byte) 128, 101, (byte) 196, 26},
            {57, 18, 10, 102, 102, (byte) 213, 34, 20, 43},
            {117, 20, 15, 36, (byte) 163, (byte) 128, 68, 1, 26}},
        {
            {102, 61, 71, 37, 34, 53, 31, (byte) 243, (byte) 192},
            {69, 60, 71, 38, 73, 119, 28, (byte) 222, 37},
            {68, 45, (byte) 128, 34, 1, 47, 11, (byte) 245, (byte) 171},
            {62, 17, 19, 70, (byte) 146, 85, 55, 62, 70},
            {37, 43, 37, (byte) 154, 100, (byte) 163, 85, (byte) 160, 1},
            {63, 9, 92, (byte) 136, 28, 64, 32, (byte) 201, 85},
            {75, 15, 9, 9, 64, (byte) 255, (byte) 184, 119, 16},
            {86, 6, 28, 5, 64, (byte) 255, 25, (byte) 248, 1},
            {56, 8, 17, (byte) 132, (byte) 137, (byte) 255, 55, 116, (byte) 128},
            {58, 15, 20, 82, (byte) 135, 57, 26, 121, 40}},
        {
            {(byte) 164, 50, 31, (byte) 137, (byte) 154, (byte) 133, 25, 35, (byte) 218},
            {51, 103, 44, (byte) 131, (byte) 131, 123, 31, 6, (byte) 158},
            {86, 40, 64, (byte) 135, (byte) 148, (byte) 224, 45, (byte) 183, (byte) 128},
            {22, 26, 17, (byte) 131, (byte) 240, (byte) 154, 14, 1, (byte) 209},
            {45, 16, 21, 91, 64, (byte) 222, 7, 1, (byte) 197},
            {56, 21, 39, (byte) 155, 60, (byte) 138, 23, 102, (byte) 213},
            {83, 12, 13, 54, (byte) 192, (byte) 255, 68, 47, 28},
            {85, 26, 85, 85, (byte) 128, (byte) 128, 32, (byte) 146, (byte) 171},
            {18, 11, 7, 63, (byte) 144, (byte) 171, 4, 4, (byte) 246},
            {35, 27, 10, (byte) 146, (byte) 174, (byte) 171, 12, 26, (byte) 128}},
        {
            {(byte) 190, 80, 35, 99, (byte) 180, 80, 126, 54, 45},
            {85, 126, 47, 87, (byte) 176, 51, 41, 20, 32},
            {101, 75, (byte) 128, (byte) 139, 118, (byte) 146, 116, (byte) 128, 85},
            {56, 41, 15, (byte) 176, (byte) 236, 85, 37, 9, 62},
            {71, 30, 17, 119, 118, (byte) 255, 17, 18, (byte) 138},
            {101, 38, 60, (byte) 138, 55, 70, 43, 26, (byte) 142},
            {(byte) 146, 36, 19, 30, (byte) 171, (byte) 255, 97, 27, 20},
            {(byte) 138, 45, 61, 62, (byte) 219, 1, 81, (byte) 188, 64},
            {32, 41, 20, 117, (byte) 151, (byte) 142, 20, 21, (byte) 163},
            {112, 19, 12, 61, (byte) 195, (byte) 128, 48, 4, 24}}};

    /**
     * DC quantizer step of each quantizer index 0..127 (RFC 6386, section 14.1: dc_qlookup). Figures
     * read once from the data of Debian's libwebp 1.2.4 source package (src/enc/quant_enc.c).
     */
    public static final int[] dcQuant = {4, 5, 6, 7, 8, 9, 10, 10, 11, 12, 13, 14, 15, 16, 17, 17, 18, 19, 20, 20, 21, 21, 22, 22, 23, 23, 24, 25, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 91, 93, 95, 96, 98, 100, 101, 102, 104, 106, 108, 110, 112, 114, 116, 118, 122, 124, 126, 128, 130, 132, 134, 136, 138, 140, 143, 145, 148, 151, 154, 157};

    /**
     * AC quantizer step of each quantizer index 0..127 (RFC 6386, section 14.1: ac_qlookup). Figures
     * read once from the data of Debian's libwebp 1.2.4 source package (src/enc/quant_enc.c).
     */
    public static final int[] acQuant = {4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 60, 62, 64, 66, 68, 70, 72, 74, 76, 78, 80, 82, 84, 86, 88, 90, 92, 94, 96, 98, 100, 102, 104, 106, 108, 110, 112, 114, 116, 119, 122, 125, 128, 131, 134, 137, 140, 143, 146, 149, 152, 155, 158, 161, 164, 167, 170, 173, 177, 181, 185, 189, 193, 197, 201, 205, 209, 213, 217, 221, 225, 229, 234, 239, 245, 249, 254, 259, 264, 269, 274, 279, 284};
}
