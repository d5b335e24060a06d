/*
 * Builds a fixed 128-entry table in a static initializer by walking the flag values in order with
 * one counter, one loop per encoding group. get hands out the shared entries, and duplicate gives
 * a private copy when a caller needs to change one.
 */
package font.table;

/**
 * The WOFF2 glyf-transform triplet encoding: for each of the 128 flag values (low 7 bits), how many
 * bytes the point delta takes, how many bits x and y get, the base deltas added to them and their
 * signs.
 */
final class TripletTable {
    static final class Triplet {
        byte byteCount;
        byte xBits;
        byte yBits;
        short deltaX;
        short deltaY;
        boolean xNegative;
        boolean yNegative;

        Triplet(int byteCount, int xBits, int yBits, int deltaX, int deltaY, boolean xNegative, boolean yNegative) {
            this.byteCount = (byte) byteCount;
            this.xBits = (byte) xBits;
            this.yBits = (byte) yBits;
            this.deltaX = (short) deltaX;
            this.deltaY = (short) deltaY;
            this.xNegative = xNegative;
            this.yNegative = yNegative;
        }

        /**
         * The fields are mutable and table entries are shared, so a caller that changes a triplet
         * must change a duplicate, not the table's entry.
         */
        Triplet duplicate() {
            return new Triplet(byteCount, xBits, yBits, deltaX, deltaY, xNegative, yNegative);
        }
    }

    private static final Triplet[] TABLE = new Triplet[128];

    static {
        int i = 0;
        // 0-9: y only, 8 bits; 10-19: x only, 8 bits. Base 0, 256, 512, 768, 1024; minus, then plus.
        for (int k = 0; k < 10; k++) {
            // k>>1 picks the base 0, 256, 512, 768 or 1024, and an even k marks the delta
            // negative. Example: flag 3 has k 3, base 256, positive.
            TABLE[i++] = new Triplet(2, 0, 8, 0, (k >> 1) << 8, false, (k & 1) == 0);
        }
        for (int k = 0; k < 10; k++) {
            TABLE[i++] = new Triplet(2, 8, 0, (k >> 1) << 8, 0, (k & 1) == 0, false);
        }
        // 20-83: 4 + 4 bits with bases 1, 17, 33, 49; 84-119: 8 + 8 bits with bases 1, 257, 513.
        int[] small = {1, 17, 33, 49};
        // The flag is 20 + 16*(x base index) + 4*(y base index) + s. Example: x base 17, y base 33
        // and s 3 give flag 47, with both deltas positive.
        for (int dx : small) {
            for (int dy : small) {
                for (int s = 0; s < 4; s++) {
                    TABLE[i++] = new Triplet(2, 4, 4, dx, dy, (s & 1) == 0, (s & 2) == 0);
                }
            }
        }
        int[] large = {1, 257, 513};
        for (int dx : large) {
            for (int dy : large) {
                for (int s = 0; s < 4; s++) {
                    // Same order from flag 84, with 12 flags per x base. Here and below, byteCount
                    // is always one more than (xBits + yBits) / 8.
                    TABLE[i++] = new Triplet(3, 8, 8, dx, dy, (s & 1) == 0, (s & 2) == 0);
                }
            }
        }
        // 120-123: 12 + 12 bits; 124-127: 16 + 16 bits.
        for (int s = 0; s < 4; s++) {
            TABLE[i++] = new Triplet(4, 12, 12, 0, 0, (s & 1) == 0, (s & 2) == 0);
        }
        for (int s = 0; s < 4; s++) {
            TABLE[i++] = new Triplet(5, 16, 16, 0, 0, (s & 1) == 0, (s & 2) == 0);
        }
    }

    private TripletTable() {
    }

    static Triplet get(int flag) {
        // flag must be 0..127; any other value throws ArrayIndexOutOfBoundsException.
        return TABLE[flag];
    }
}
