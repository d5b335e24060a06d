/*
 * Holds static lookup tables that the static initializer fills once when the class loads, so
 * callers read them with no setup. The float tables give log2 and v·log2(v) for byte-sized counts,
 * and the byte table reverses bit order. The two 512-entry tables split each distance below 512
 * into a prefix code, an extra-bit count and the extra-bit value. The other arrays are constants
 * that callers read directly.
 */
package app.image.buffer;

/**
 * Lookup tables of the lossless WebP format: the distance map of the backward references, the
 * order of the code length codes, the prefix coding of distances below 512, log2 tables and the
 * search steps of the color transform.
 */
public final class DistanceTable {
    private DistanceTable() {
    }

    /** (x, y) offsets of the 120 short distance codes; the distance is x + y * width. */
    public static final short[][] OFFSETS = {
            {0, 1}, {1, 0}, {1, 1}, {-1, 1}, {0, 2}, {2, 0}, {1, 2}, {-1, 2}, {2, 1}, {-2, 1},
            {2, 2}, {-2, 2}, {0, 3}, {3, 0}, {1, 3}, {-1, 3}, {3, 1}, {-3, 1}, {2, 3}, {-2, 3},
            {3, 2}, {-3, 2}, {0, 4}, {4, 0}, {1, 4}, {-1, 4}, {4, 1}, {-4, 1}, {3, 3}, {-3, 3},
            {2, 4}, {-2, 4}, {4, 2}, {-4, 2}, {0, 5}, {3, 4}, {-3, 4}, {4, 3}, {-4, 3}, {5, 0},
            {1, 5}, {-1, 5}, {5, 1}, {-5, 1}, {2, 5}, {-2, 5}, {5, 2}, {-5, 2}, {4, 4}, {-4, 4},
            {3, 5}, {-3, 5}, {5, 3}, {-5, 3}, {0, 6}, {6, 0}, {1, 6}, {-1, 6}, {6, 1}, {-6, 1},
            {2, 6}, {-2, 6}, {6, 2}, {-6, 2}, {4, 5}, {-4, 5}, {5, 4}, {-5, 4}, {3, 6}, {-3, 6},
            {6, 3}, {-6, 3}, {0, 7}, {7, 0}, {1, 7}, {-1, 7}, {5, 5}, {-5, 5}, {7, 1}, {-7, 1},
            {4, 6}, {-4, 6}, {6, 4}, {-6, 4}, {2, 7}, {-2, 7}, {7, 2}, {-7, 2}, {3, 7}, {-3, 7},
            {7, 3}, {-7, 3}, {5, 6}, {-5, 6}, {6, 5}, {-6, 5}, {8, 0}, {4, 7}, {-4, 7}, {7, 4},
            {-7, 4}, {8, 1}, {8, 2}, {6, 6}, {-6, 6}, {8, 3}, {5, 7}, {-5, 7}, {7, 5}, {-7, 5},
            {8, 4}, {6, 7}, {-6, 7}, {7, 6}, {-7, 6}, {8, 5}, {7, 7}, {-7, 7}, {8, 6}, {8, 7}};

    /** Order in which the lengths of the 19 code length codes are stored. */
    public static final int[] codeLengthOrder = {17, 18, 0, 1, 2, 3, 4, 5, 16, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    /** Step sizes of the green/red-to-blue multiplier search, one per iteration. */
    public static final int[] scales = {16, 16, 8, 4, 2, 2, 2};

    /** (green, red) directions tried at each step of that search. */
    public static final int[][] offsets = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}, {-1, -1}, {-1, 1}, {1, -1}, {1, 1}};

    /** log2(v) for v below 256 (0 for 0). */
    public static final float[] logLookup = new float[256];

    /** v * log2(v) for v below 256. */
    public static final float[] costLookup = new float[256];

    /** Bit-reversed bytes: the 8 bits read first to last, as an index of a table built first bit highest. */
    public static final byte[] firstLevelLookup = new byte[256];

    /** Prefix code and number of extra bits of each distance below 512. */
    public static final byte[][] prefixPairs = new byte[512][];

    /** Value of the extra bits of each distance below 512. */
    public static final byte[] prefixExtra = new byte[512];

    static {
        for (int v = 0; v < 256; v++) {
            // Zero is handled apart because Math.log(0) is negative infinity; the change of base
            // through natural logs gives, e.g., 8 → 3.0, and costLookup then reads the entry just
            // written.
            logLookup[v] = v == 0 ? 0 : (float) (Math.log(v) / Math.log(2));
            costLookup[v] = v * logLookup[v];
            // Integer.reverse moves bits 0..7 to bits 31..24, and the unsigned shift brings them
            // back down, e.g. 1 → 0x80. The byte cast makes results from 128 up negative, so
            // readers must mask with 0xFF.
            firstLevelLookup[v] = (byte) (Integer.reverse(v) >>> 24);
        }
        for (int distance = 0; distance < 512; distance++) {
            int code;
            int extraBits;
            int extraValue;
            // Distances 1 and 2 map to codes 0 and 1 with no extra bits; Math.max keeps distance 0
            // at code 0.
            if (distance < 3) {
                code = Math.max(0, distance - 1);
                extraBits = 0;
                extraValue = 0;
            } else {
                int d = distance - 1;
                int highestBit = 31 - Integer.numberOfLeadingZeros(d);
                extraBits = highestBit - 1;
                // The code is twice the position of the top bit of distance − 1, plus the bit
                // below it, and the remaining low bits are the extra value. E.g. distance 7: d =
                // 6, top bit 2, one extra bit, code 4 + 1 = 5, extra 0. Distance 511 gives code 17
                // with 7 extra bits of value 126.
                code = 2 * highestBit + ((d >> extraBits) & 1);
                extraValue = d & ((1 << extraBits) - 1);
            }
            prefixPairs[distance] = new byte[]{(byte) code, (byte) extraBits};
            // With d at most 510 the extra value stays below 128, so the signed byte holds it
            // unchanged.
            prefixExtra[distance] = (byte) extraValue;
        }
    }
}
