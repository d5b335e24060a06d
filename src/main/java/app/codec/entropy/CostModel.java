/*
 * Keeps per-symbol bit-cost tables for five alphabets and uses them to price a literal pixel, a
 * color-cache hit, a copy length or a copy distance. updateFromHistogram must fill the tables
 * before any pricing call. addCost also updates the hash chain and color cache as a side effect,
 * and only lowers the stored cost for a pixel.
 */
package app.codec.entropy;

import app.numeric.UnsignedInt;
import java.util.Arrays;

public class CostModel {
    private final double[] alphaCost = new double[256];
    private final double[] redCost = new double[256];
    private final double[] distanceCost = new double[40];
    private final double[] blueCost = new double[256];
    private double[] greenCost;

    CostModel(long workingIndex) {
        // greenCost must cover every index it is read at: length codes from 256 and cache symbols
        // from 256 + 24.
        this.greenCost = new double[(int) workingIndex];
    }

    /**
     * Each cost is logCost(total) minus logCost(count), so rarer symbols cost more; for counts {3,
     * 1}, cost[0] = logCost(4) - logCost(3) and cost[1] = logCost(4) - logCost(1).
     */
    private static void computeCosts(int num_costs, long[] population, double[] cost) {
        long total_count = 0;
        int nonzero_count = 0;
        for (int i = 0; i < num_costs; i++) {
            total_count += population[i];
            if (population[i] > 0) {
                nonzero_count++;
            }
        }
        // With at most one used symbol no bits are needed, so every entry of the whole array
        // becomes zero, not just the first num_costs.
        if (nonzero_count <= 1) {
            Arrays.fill(cost, 0.0d);
            return;
        }
        double log_total = EntropyCost.logCost(total_count);
        for (int i = 0; i < num_costs; i++) {
            cost[i] = log_total - EntropyCost.logCost(population[i]);
        }
    }

    final void addCost(int[] argb, HashChain hash_chain, HashIndex cache, int idx, boolean skip_insert, boolean use_color_cache, double prevRowLeftCost, float[] costs, short[] dist_array) {
        double cost;
        int idx_pixel = argb[idx];
        if (!skip_insert) {
            hash_chain.insert(argb, idx);
        }
        // The literal path runs when there is no cache or the pixel misses it; adding the pixel
        // first lets the next equal pixel hit the cache.
        if (!use_color_cache || !cache.contains(idx_pixel)) {
            if (use_color_cache) {
                cache.add(idx_pixel);
            }
            UnsignedInt pixel = UnsignedInt.of(idx_pixel);
            // The pixel splits into four bytes, each priced in its own table; for 0x80402010 the
            // indices are 128 (alphaCost), 64 (blueCost), 32 (greenCost) and 16 (redCost).
            double costAlt = this.alphaCost[(int) UnsignedInt.toLong(UnsignedInt.shiftRight(pixel, 24))]
                    + this.blueCost[(int) (UnsignedInt.toLong(UnsignedInt.shiftRight(pixel, 16)) & 255)]
                    + this.greenCost[(int) (UnsignedInt.toLong(UnsignedInt.shiftRight(pixel, 8)) & 255)]
                    + this.redCost[(int) (UnsignedInt.toLong(pixel) & 255)];
            cost = prevRowLeftCost + costAlt * 0.82;
        } else {
            long nearest_key = cache.hash(idx_pixel);
            // Cache symbols follow the 256 literal and 24 length symbols, the same offset
            // writeBlock uses for cache codes.
            int linear_key = (int) nearest_key + 256 + 24;
            cost = prevRowLeftCost + this.greenCost[linear_key] * 0.68;
        }
        // Keeps the minimum cost seen; a dist_array value of 1 records that this pixel's best step
        // is a single-pixel one.
        if (costs[idx] > cost) {
            costs[idx] = (float) cost;
            dist_array[idx] = 1;
        }
    }

    final boolean updateFromHistogram(int numberBits, HistogramBuilder histo) {
        CostModel2 stats = new CostModel2(numberBits);
        stats.initFrom(histo, numberBits);
        // Each table is filled from one count array of a freshly built CostModel2: greenCost from
        // the literal/length counts, blueCost from getDistanceCounts, redCost from
        // getLiteralCounts, alphaCost from getDistanceExtraCounts and distanceCost from the 40
        // distance codes.
        computeCosts(CostModel2.numLitLenCodes(stats.getMaxLength()), stats.getLitLenCounts(), this.greenCost);
        computeCosts(256, stats.getDistanceCounts(), this.blueCost);
        computeCosts(256, stats.getLiteralCounts(), this.redCost);
        computeCosts(256, stats.getDistanceExtraCounts(), this.alphaCost);
        computeCosts(40, stats.getDistanceCodeCounts(), this.distanceCost);
        return true;
    }

    final double[] getGreenCost() {
        return this.greenCost;
    }

    final double getDistanceCost(int distance) {
        int[] prefix_code = {0};
        int[] extra_value_bits = {0};
        LosslessMath.prefixEncode(distance, prefix_code, extra_value_bits);
        int code = prefix_code[0];
        int extra_bits = extra_value_bits[0];
        // The prefix code is priced from its table, and every extra bit is counted as exactly one
        // bit.
        return this.distanceCost[code] + extra_bits;
    }

    final double getLengthCost(int length) {
        int[] prefix_code = {0};
        int[] extra_value_bits = {0};
        LosslessMath.prefixEncode(length, prefix_code, extra_value_bits);
        int code = prefix_code[0];
        int extra_bits = extra_value_bits[0];
        // Length prefix codes share greenCost with literals and start at index 256.
        return this.greenCost[code + 256] + extra_bits;
    }
}
