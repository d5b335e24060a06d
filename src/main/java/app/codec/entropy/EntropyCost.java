package app.codec.entropy;

import a.a.a.x5.b.a.array.ConvertUtil;
import app.codec.entropy.Checks;
import image.lossless.LosslessDecoder;
import app.image.buffer.DistanceTable;
import app.numeric.NumericUtils;
import a.a.a.x5.b.a.numeric.FixedPointMath;

/**
 * The component that calculates the entropy values.
 */
public final class EntropyCost {
    /**
     * Adjusts the cost value based on the number of non-zeros.
     *
     * @param nonzeros The number of non-zeros in the array.
     * @param sum The sum of all values in the array.
     * @param nzcodes The largest value in the array.
     * @param co The cost to adjust.
     * @return The adjusted cost.
     */
    private static double adjustedCost(final int nonzeros, final int sum, final int nzcodes, final double co) {
        // One or fewer non-zero bins cost nothing. For three or more the result never drops below
        // co. Example: nonzeros=3, sum=10, nzcodes=6, co=5 gives (20-6)*0.95 + 0.05*5 = 13.55.
        double k = 0.627;
        if (nonzeros < 5) {
            if (nonzeros <= 1) {
                return 0.0;
            }
            if (nonzeros == 2) {
                return 0.99 * sum + 0.01 * co;
            }
            k = (nonzeros == 3) ? 0.95 : 0.7;
        }
        final double newCost = (2.0 * sum - nzcodes) * k + (1.0 - k) * co;
        return (co < newCost) ? newCost : co;
    }

    /**
     * Approximates the base-2 logarithm of the given value.
     *
     * @param v - the value
     * @return The approximated logarithm.
     */
    static double logCost(long v) {
        // Together with the check below, this requires logLookup to have exactly 256 entries.
        if (v < 256) {
            return DistanceTable.logLookup[(int)v];
        }

        // Shift the value down until it fits the lookup table.
        final int logLookupIdxMax = DistanceTable.logLookup.length;
        Checks.requireTrueMessage(v >= logLookupIdxMax, "Does not meet the condition v >= logLookupIdxMax");

        // v is halved until it fits the table, and each halving adds 1 to the log. Example: 1000
        // -> 500 -> 250 gives logLookup[250] + 2. From 4096 up, a term for the dropped low bits is
        // added.
        if (v < 65536) {
            int highestBit = 0;
            int mask = 1;
            long v2 = v;
            do {
                highestBit++;
                v2 >>= 1;
                mask <<= 1;
            } while (v2 >= logLookupIdxMax);
            final double logCnt = DistanceTable.logLookup[(int)v2] + highestBit;
            return (v >= 4096L) ? logCnt + (double)(int)((((mask - 1) & v) * 23L) >> 4) / v : logCnt;
        }
        // Above 65535 the log is computed exactly, with ln(v) scaled to base 2.
        return Math.log(v) * 1.4426950408889634;
    }

    /**
     * Computes the cost of a histogram.
     *
     * @param t The input data.
     * @return The cost of the histogram.
     */
    private static double computeCost(final HistogramTables t) {
        final int[] hs = t.getCounts();
        final int[][] hs2 = t.getPairCounts();
        double cost = hs[0] * 1.5625 + hs2[0][1] * 0.234375 + 47.9 + (hs[1] * 2.578125 + hs2[1][1] * 0.703125);
        cost += hs2[0][0] * 1.796875;
        cost += hs2[1][0] * 3.28125;
        return cost;
    }

    /**
     * Calculates the cost for the given pixels. This method assumes bestcode to have a length of at least 1.
     *
     * @param pixarray The pixels.
     * @param length The length of the pixels array.
     * @param  bestcode Receives the index of the only non-zero entry, or -1 if there is not exactly one.
     * @return The cost for one predictor type.
     */
    static double computeBestCost(final long[] pixarray, final int length, final int[] bestcode) {
        // costOf(total) minus the sum of costOf(count) gives the entropy of the bins in bits.
        int len = 0;
        long pmax = 0;
        double cost = 0;
        int code = -1;
        long v0 = 0;
        for (int i = 0; i < length; ++i) {
            if (pixarray[i] != 0) {
                v0 += pixarray[i];
                ++len;
                cost -= costOf(pixarray[i]);
                if (pmax < pixarray[i]) {
                    pmax = pixarray[i];
                }
                code = i;
            }
        }
        cost += costOf(v0);
        // A code is reported only when exactly one bin is non-zero.
        bestcode[0] = len == 1 ? code : -1;
        // The sum and the maximum are narrowed to int, so totals must fit in an int.
        return adjustedCost(len, (int)v0, (int)pmax, cost);
    }

    /**
     * Applies the color transform to the pixel data.
     *
     * @param transform_color The color transform.
     * @param row_begin The pixels.
     * @param start The start position to read.
     * @param num_pixels The amount of pixels to read.
     */
    static void applyInverseTransform(final RgbColor transform_color, final int[] row_begin, final int start, final int num_pixels) {
        // Alpha and green pass through unchanged. Blue is adjusted using the red value from before
        // this pixel's red is rewritten.
        for (int n = 0; n < num_pixels; n++) {
            final int current = start + n;
            final int argb = row_begin[current];
            final int red = argb >> 16;
            final byte green = (byte)(argb >> 8);
            final long newRed = ((red & 0xffffffffL) - LosslessDecoder.colorMultiply(transform_color.blue, green)) & 0xffL;
            final long newBlue = ((argb & 0xffffffffL) - LosslessDecoder.colorMultiply(transform_color.green, green)
                    - LosslessDecoder.colorMultiply(transform_color.red, (byte)red)) & 0xffL;
            row_begin[current] = (int)(newBlue | ((newRed << 16) | (0xff00ff00L & argb)));
        }
    }

    /**
     * Subtracts the green values from the red and blue ones.
     *
     * @param row_begin The bytes array.
     * @param current Not used; processing starts at index 0.
     * @param num_pixels The amount of pixels to read.
     */
    static void subtractGreen(final int[] row_begin, final int current, final int num_pixels) {
        // Works from index 0 regardless of current. Differences wrap mod 256, e.g. r=10, g=20
        // gives 246.
        for (int i = 0; i < num_pixels; i++) {
            final int val = row_begin[i];

            final int g = (val >> 8) & 255;
            int rv = (val >> 16) & 255;
            int bv = val & 255;

            rv = (rv - g) & 255;
            bv = (bv - g) & 255;
            row_begin[i] = (int)((val & 0xff00ff00L) | (rv << 16) | bv);
        }
    }

    /**
     * Estimates the cost of the given blue and red deltas.
     *
     * @param row_begin The data.
     * @param range_begin The start position of the first row.
     * @param stride The distance between the starts of two rows.
     * @param tile_width The number of pixels per row.
     * @param tile_height The number of rows.
     * @param green_to_blue The blue delta value.
     * @param red_to_blue The red delta value.
     * @param counts The output histogram.
     */
    static void histogramDeltas(final int[] row_begin, int range_begin, final int stride, final int tile_width, int tile_height, final byte green_to_blue, final byte red_to_blue, final int[] counts) {
        // counts needs at least 256 entries and is added to, not cleared. Each pixel bumps the bin
        // of its adjusted blue low byte.
        while (tile_height-- > 0) {
            for (int current = 0; current < tile_width; current++) {
                final int argb = row_begin[range_begin + current];
                final byte g = (byte)(argb >> 8);
                final byte r = (byte)(argb >> 16);
                final long sig = (long)argb - LosslessDecoder.colorMultiply(green_to_blue, g) - LosslessDecoder.colorMultiply(red_to_blue, r);
                counts[(int)(sig & 0xff)]++;
            }
            range_begin += stride;
        }
    }

    /**
     * Estimates the cost of a given red deltas.
     *
     * @param row_begin The data.
     * @param range_begin The start position of the first row.
     * @param stride The distance between the starts of two rows.
     * @param tile_width The number of pixels per row.
     * @param tile_height The number of rows.
     * @param green_to_red The red delta value.
     * @param counts The output histogram.
     */
    static void histogramRed(final int[] row_begin, int range_begin, final int stride, final int tile_width, int tile_height, final byte green_to_red, final int[] counts) {
        // Same as histogramDeltas, but bins the adjusted red byte.
        while (tile_height-- > 0) {
            for (int current = 0; current < tile_width; current++) {
                final int argb = row_begin[range_begin + current];
                final byte g = (byte)(argb >> 8);
                final long sig = ((long)(argb >> 16) - LosslessDecoder.colorMultiply(green_to_red, g)) & 0xff;
                counts[(int)sig]++;
            }
            range_begin += stride;
        }
    }

    /**
     * Estimates the cost based on the corresponding histograms of the value and the run-length.
     *
     * @param histo The value histogram.
     * @param histoPairs The histogram with lengths.
     * @return The cost of this configuration of the histograms.
     */
    static double estimateHistoCost(final int[] histo, final int[] histoPairs) {
        double bits = 0;
        int sum = 0; // the total of the value histogram
        int sum_combined = 0; // the total of both histograms
        // Both arrays need 256 entries. Bins that are zero in histo still count through the
        // combined total unless both are zero.
        for (int i = 0; i < 256; ++i) {
            final int val = histo[i];
            final int combined = histoPairs[i] + val;
            if (val != 0) {
                sum += val;
                bits -= costOf(val);
            } else if (combined == 0) {
                continue;
            }
            sum_combined += combined;
            bits -= costOf(combined);
        }
        return bits + ((float)costOf(sum) + costOf(sum_combined));
    }

    /**
     * Estimates the cost of the given runs data.
     *
     * @param simple_runs The runs.
     * @param num_simple_runs The number of runs.
     * @return The cost.
     */
    static double estimateRunCost(final long[] simple_runs, final int num_simple_runs) {
        // Groups consecutive equal values into runs. num_simple_runs must be at least 1. Example:
        // [0,0,0,0,5] gives a long zero run of 4 and a short non-zero run of 1.
        final HistogramTables histo = new HistogramTables();
        final int[] hs = histo.getCounts();
        final int[][] hs2 = histo.getPairCounts();

        int nRun = 0;
        int i = 0;
        for (; i < num_simple_runs - 1; ++i) {
            ++nRun;
            if (simple_runs[i] != simple_runs[i + 1]) {
                final int nonZero = ConvertUtil.toInt32Flag(simple_runs[i] != 0);
                final int longRun = ConvertUtil.toInt32Flag(nRun > 3);
                hs[nonZero] += longRun;
                hs2[nonZero][longRun] += nRun;
                nRun = 0;
            }
        }
        // The last run has no following change, so it is recorded after the loop.
        ++nRun;
        final int nonZero = ConvertUtil.toInt32Flag(simple_runs[i] != 0);
        final int longRun = ConvertUtil.toInt32Flag(nRun > 3);
        hs[nonZero] += longRun;
        hs2[nonZero][longRun] += nRun;

        return computeCost(histo);
    }

    /**
     * Estimates the cost for the combined a and b values of the histograms.
     *
     * @param histoA One histogram.
     * @param i A position in the first array.
     * @param histoB The second histogram aligned with the first one.
     * @param j A position in the second array.
     * @param count The length of each array.
     * @return The calculated cost.
     */
    static double estimateDistCost(final long[] histoA, final int i, final long[] histoB, final int j, final int count) {
        double cost = 0;
        // Reads indices i+4 to i+count-1 with weight p/2. Each pair of bins is narrowed to int
        // before weighting.
        for (int p = 2; p < count - 2; ++p) {
            cost += (p >> 1) * (int)(histoA[i + p + 2] + histoB[j + p + 2]);
        }
        return cost;
    }

    /**
     * Combines two histograms and estimates the cost of them.
     *
     * @param A One histogram.
     * @param B The other histogram.
     * @param size The bins of each histogram.
     * @return The estimated cost.
     */
    public static double estimateCombinedCost(final long[] A, final long[] B, final int size) {
        /*
         * The values are stored in an int to use them in the adjustedCost() method in the same way,
         * and avoid casting there.
         */
        int nonzeros = 0;
        int sum = 0;
        int pmax = 0;

        /* Standard Tables fill */
        double CostEstimate = 0.0;
        for (int i = 0; i < size; ++i) {
            // Each combined bin is narrowed to int, so A[i]+B[i] must fit in an int.
            int k = (int)(A[i] + B[i]);
            if (k != 0) {
                ++nonzeros;
                sum += k;
                CostEstimate -= costOf(k);
                if (pmax < k) {
                    pmax = k;
                }
            }
        }
        CostEstimate += costOf(sum);
        CostEstimate = adjustedCost(nonzeros, sum, pmax, CostEstimate);

        // Start value for the run detection.
        long simple_runv = 0xffffffffL;
        int run = 0;

        final HistogramTables histo = new HistogramTables();
        final int[] hs = histo.getCounts();
        final int[][] hs2 = histo.getPairCounts();

        for (int p = 0; p < size; ++p) {
            final long v = A[p] + B[p];

            ++run;
            if (p == size - 1 || v != A[p + 1] + B[p + 1]) {
                final int nonZero = ConvertUtil.toInt32Flag(v != 0);
                final int longRun = ConvertUtil.toInt32Flag(run > 3);
                hs[nonZero] += longRun;
                hs2[nonZero][longRun] += run;
                run = 0;
                simple_runv = v;
            }
        }
        CostEstimate += computeCost(histo);
        return CostEstimate;
    }

    /**
     * Approximates v * log2(v).
     *
     * @param v
     * @return cost
     */
    private static double costOf(long v) {
        // Only the low 28 bits of v are used, so larger inputs wrap.
        v &= 0xFFFFFFFL;
        if (v < 256) {
            return NumericUtils.narrow(DistanceTable.costLookup[(int)v]);
        }
        final int logLookupIdxMax = DistanceTable.logLookup.length;
        if (v < 65536L) {
            int highestBit = 0;
            int mask = 1;
            long v2 = v;
            do {
                highestBit++;
                v2 >>= 1;
                mask <<= 1;
            } while (v2 >= logLookupIdxMax);
            // Same halving scheme as logCost, multiplied by v, with the dropped-bit term added for
            // every v in this range.
            return NumericUtils.narrow(v * (DistanceTable.logLookup[(int)v2] + highestBit) + (int)((((mask - 1) & v) * 23L) >> 4));
        }
        final double dv = v;
        // From 65536 up, v*log2(v) is computed exactly and rounded to float.
        return (float)(1.4426950408889634 * dv * Math.log(dv));
    }

    /**
     * Estimates the cost of the given delta information.
     *
     * @param pixelA The pixels.
     * @param i The offset in the histogram.
     * @param length The amount of values to test.
     * @return The estimated cost.
     */
    static double estimateDeltaCost(final long[] pixelA, final int i , final int length) {
        double cost = 0;
        // Same window and weights as estimateDistCost, over one array and without narrowing to
        // int.
        for (int p = 2; p < length - 2; ++p) {
            cost += (p >> 1) * pixelA[i + p + 2];
        }
        return cost;
    }
}
