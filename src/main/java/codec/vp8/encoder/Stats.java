/*
 * Tallies macroblocks per segment, and how many of them used 16x16 luma prediction, through count
 * alone.
 */
package codec.vp8.encoder;

/**
 * Counts of a coded frame: the macroblocks of each segment and those coded with 16x16 luma
 * prediction.
 */
public class Stats {
    /**
     * Indexed by segment 0..3; any other segment throws from the array access.
     */
    private final int[] segmentBlocks = new int[4];
    private int wholeBlocks;

    public Stats() {
    }

    /** Counts one macroblock of segment, coded with 16x16 prediction or not. */
    public final void count(int segment, boolean whole) {
        segmentBlocks[segment]++;
        if (whole) {
            wholeBlocks++;
        }
    }

    public final int getSegmentBlocks(int segment) {
        return segmentBlocks[segment];
    }

    public final int getWholeBlocks() {
        return wholeBlocks;
    }
}
