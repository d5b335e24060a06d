/*
 * Holds the mutable probability state that a frame's encoding passes share. The constructor copies
 * the default token probabilities into codeBytes and makes sortedProbs rows views of probs rows,
 * so costs written into probs by band show up at once under each coefficient position. dirty
 * starts true so that the first user recomputes the costs. getCodeBytes and getProbTables return
 * the same array, and BitWriter.writeHistogram codes every entry that differs from the defaults.
 */
package codec.vp8.encoder;

import app.image.buffer.CoefTables;

/**
 * The token probabilities of a frame and what is known about them: the probability chosen for
 * each coefficient type, band, context and tree node (starting at the defaults), the counts of
 * coded events they are chosen from, the bit cost of every level that they give, the skip
 * probability and the segment tree's probabilities.
 */
public class Histogram {
    /** The chosen probabilities, [type][band][context][node]. */
    private final byte[][][][] codeBytes = new byte[4][8][3][11];
    /** Counts packed as total events in the high 16 bits and true events in the low 16 bits. */
    private final long[][][][] counts = new long[4][8][3][11];
    /** Event counts of the token coder by slot, [type][band][context][node]. */
    private final int[][][][] countTables = new int[4][8][3][11];
    /** Cost in 1/256 bit of each level 0..67, [type][band][context][level]. */
    private final int[][][][] probs = new int[4][8][3][68];
    /** The level costs by coefficient position instead of band, [type][position][context]. */
    private final int[][][][] sortedProbs = new int[4][16][3][];
    /** Segment tree probabilities. */
    private final byte[] rowBytes = {(byte) 255, (byte) 255, (byte) 255};
    private boolean dirty = true;
    /**
     * Only incremented, by addActive; nothing in this class resets it.
     */
    private int activeCount;
    /**
     * Stays 255 until setFraction is called.
     */
    private byte mode = (byte) 255;
    /**
     * False until setHeaderFlag(true); while false, writeHistogram codes a single 0 and no skip
     * probability.
     */
    private boolean enabled;

    public Histogram() {
        for (int t = 0; t < 4; t++) {
            for (int b = 0; b < 8; b++) {
                for (int c = 0; c < 3; c++) {
                    // Starting from the same table BitWriter compares against means an untouched
                    // histogram writes only no-update flags.
                    System.arraycopy(CoefTables.altBits[t][b][c], 0, codeBytes[t][b][c], 0, 11);
                }
            }
            for (int n = 0; n < 16; n++) {
                for (int c = 0; c < 3; c++) {
                    // These are aliases, not copies: position n uses the row of band
                    // indexOrder[n], so several positions can share one row and a write through
                    // either name changes both.
                    sortedProbs[t][n][c] = probs[t][CoefTables.indexOrder[n] & 0xFF][c];
                }
            }
        }
    }

    /** True while the level costs do not match the chosen probabilities. */
    public final boolean isDirty() {
        return dirty;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public final byte[][][][] getCodeBytes() {
        return codeBytes;
    }

    /** The chosen probabilities of each type (the coder's tables, shared). */
    public final byte[][][][] getProbTables() {
        return codeBytes;
    }

    public final int[][][][] getProbs() {
        return probs;
    }

    public final int[][][][] getSortedProbs() {
        return sortedProbs;
    }

    /** The level costs by position, as wide values, [type][position][context][level] (a copy). */
    public final long[][][][] getCostTables() {
        // Builds a fresh copy on every call, 4 * 16 * 3 * 68 = 13056 values, so changes to it
        // never reach probs.
        long[][][][] result = new long[4][16][3][68];
        for (int t = 0; t < 4; t++) {
            for (int n = 0; n < 16; n++) {
                for (int c = 0; c < 3; c++) {
                    for (int v = 0; v < 68; v++) {
                        result[t][n][c][v] = sortedProbs[t][n][c][v];
                    }
                }
            }
        }
        return result;
    }

    public final long[][][][] getCounts() {
        return counts;
    }

    public final int[][][][] getCountTables() {
        return countTables;
    }

    /** The number of macroblocks without coefficients (skipped). */
    public final int getActiveCount() {
        return activeCount;
    }

    public final void addActive() {
        activeCount++;
    }

    /** Sets the skip probability: the chance, out of 255, that a macroblock has coefficients. */
    public final void setFraction(byte value) {
        this.mode = value;
    }

    /** The skip probability. */
    public final byte getMode() {
        return mode;
    }

    /** Whether the skip flag is coded for each macroblock. */
    public final void setHeaderFlag(boolean value) {
        this.enabled = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /** The three probabilities of the segment tree. */
    public final byte[] getRowBytes() {
        return rowBytes;
    }
}
