package app.codec.entropy;

/**
 * The possible histogram data tables.
 */
public class HistogramTables {
    /**
     * The standard histogram.
     */
    private int[] counts = new int[2];

    /**
     * The histogram containing run-length information.
     */
    private int[][] pairCounts = new int[2][2];

    /** The constructor. */
    HistogramTables() {
    }

    /**
     * Returns the standard histogram table.
     *
     * @return The standard histogram table.
     */
    final int[] getCounts() {
        // Index 1 holds runs of non-zero values and index 0 runs of zeros. The live array is
        // returned, so callers fill it in place.
        return counts;
    }

    /**
     * Returns the histogram with run length information.
     *
     * @return The histogram with run length information.
     */
    final int[][] getPairCounts() {
        // The first index says whether the value is non-zero. The second says whether the run is
        // longer than 3.
        return pairCounts;
    }
}
