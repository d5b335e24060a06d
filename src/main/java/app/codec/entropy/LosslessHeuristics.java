/*
 * Analyses an ARGB image and a palette before lossless coding, with static methods and no state.
 * analyzeImage builds thirteen 256-bin histograms over the pixels that differ from both their left
 * and upper neighbour. It costs each histogram through EntropyCost and sums those costs per mode.
 * It then reports the cheapest mode and whether red and blue carry only zeros. needsReorder and
 * colorDistance judge and measure palette order, and transformBitsFor caps the tile size by
 * method.
 */
package app.codec.entropy;

/**
 * Choices the lossless encoder makes before coding: whether a sorted palette is worth reordering,
 * the distance between palette colors that the reordering minimises, the size of the transform
 * tiles, and which transforms to use, judged by the entropy of the image's histograms.
 */
final class LosslessHeuristics {
    /** Entropy modes: direct, spatial (predictor), subtract green, both, palette. */
    private static final int DIRECT = 0;
    /**
     * These values index modeEntropy and the pairs table in analyzeImage, so their order must stay
     * in step with those arrays.
     */
    private static final int SPATIAL = 1;
    private static final int SUB_GREEN = 2;
    private static final int SPATIAL_SUB_GREEN = 3;
    private static final int PALETTE = 4;

    private LosslessHeuristics() {
    }

    /**
     * True when the deltas between consecutive palette colors (from black) change sign within a
     * channel, so that a greedy reordering can make them smoother.
     */
    static boolean needsReorder(int[] palette, int numColors) {
        // predict starts at 0, so the first delta is the first color itself; an empty palette sets
        // no bits and returns false.
        int predict = 0;
        int signFound = 0;
        for (int i = 0; i < numColors; ++i) {
            int diff = LosslessMath.subPixels(palette[i], predict);
            // Channel deltas are taken as bytes 0..255: 1..127 count as positive, 128..255 as
            // negative, 0 sets nothing, and alpha is never checked.
            int rd = (diff >> 16) & 0xFF;
            int gd = (diff >> 8) & 0xFF;
            int bd = diff & 0xFF;
            if (rd != 0) {
                // Each channel owns an adjacent pair of bits (red 1/2, green 8/16, blue 64/128)
                // with gaps between pairs, so one shift never joins two channels; red deltas 5
                // then 250 set 1 and 2, and 3 & 6 = 2.
                signFound |= rd < 0x80 ? 1 : 2;
            }
            if (gd != 0) {
                signFound |= gd < 0x80 ? 8 : 16;
            }
            if (bd != 0) {
                signFound |= bd < 0x80 ? 64 : 128;
            }
            predict = palette[i];
        }
        // Two consecutive bits set: both signs were found in one channel.
        return (signFound & (signFound << 1)) != 0;
    }

    private static int componentDistance(int v) {
        // Folds a wrapped byte difference into 0..128: 250 gives 6 and 100 stays 100, so a step
        // across the wrap counts as short.
        return v <= 128 ? v : 256 - v;
    }

    /**
     * The distance between two colors: the wrapped per-channel differences, red, green and blue
     * weighted 9 times more than alpha.
     */
    static int colorDistance(int col1, int col2) {
        int diff = LosslessMath.subPixels(col1, col2);
        int score = componentDistance(diff & 0xFF);
        score += componentDistance((diff >> 8) & 0xFF);
        score += componentDistance((diff >> 16) & 0xFF);
        score *= 9;
        score += componentDistance((diff >>> 24) & 0xFF);
        return score;
    }

    /** Transform tiles: at most 6 bits below method 4, 5 at method 4, 4 above; never above histoBits. */
    static int transformBitsFor(int method, int histoBits) {
        // Example: method 4 with histoBits 7 gives 5, while method 2 with histoBits 3 keeps 3.
        int maxBits = method < 4 ? 6 : method > 4 ? 4 : 5;
        return histoBits > maxBits ? maxBits : histoBits;
    }

    private static void addSingle(int p, long[] h, int a, int r, int g, int b) {
        // Alpha uses >>> so its bin stays within 0..255 when the top bit is set; each call adds
        // one count to each of four histograms.
        ++h[a * 256 + (p >>> 24)];
        ++h[r * 256 + ((p >> 16) & 0xFF)];
        ++h[g * 256 + ((p >> 8) & 0xFF)];
        ++h[b * 256 + (p & 0xFF)];
    }

    private static void addSingleSubGreen(int p, long[] h, int r, int b) {
        // green keeps the upper bits too, but only the low byte of each difference survives the
        // mask, so red 10 and green 30 land in bin 236.
        int green = p >> 8;
        ++h[r * 256 + (((p >> 16) - green) & 0xFF)];
        ++h[b * 256 + ((p - green) & 0xFF)];
    }

    private static double entropy(long[] h, int index) {
        long[] counts = new long[256];
        // The cost is taken on a copy of one 256-bin slice, and the one-element output array is
        // dropped.
        System.arraycopy(h, index * 256, counts, 0, 256);
        return EntropyCost.computeBestCost(counts, 256, new int[1]);
    }

    /**
     * Picks the entropy mode of the image (0 direct, 1 spatial, 2 subtract green, 3 both, 4 palette,
     * the last only when usePalette) into mode[0], and into redAndBlueAlwaysZero[0] 1 when the red
     * and blue histograms of that mode hold nothing but zeros, else 0. Pixels equal to their left or
     * upper neighbour are left out of the histograms.
     */
    static void analyzeImage(int width, int height, int[] argb, boolean usePalette, int[] mode,
            int[] redAndBlueAlwaysZero) {
        // Histogram indices: alpha, alpha of the prediction residual, green, green pred, red, red
        // pred, blue, blue pred, red - green, red pred - green, blue - green, blue pred - green,
        // palette hash.
        final int hAlpha = 0, hAlphaPred = 1, hGreen = 2, hGreenPred = 3, hRed = 4, hRedPred = 5, hBlue = 6,
                hBluePred = 7, hRedSubGreen = 8, hRedPredSubGreen = 9, hBlueSubGreen = 10, hBluePredSubGreen = 11,
                hPalette = 12, hTotal = 13;
        long[] histo = new long[hTotal * 256];
        // Row 0 and column 0 are never counted, so an image one pixel wide or high leaves only the
        // zeros added below.
        for (int y = 1; y < height; ++y) {
            int prevRow = (y - 1) * width;
            int currRow = y * width;
            // prevPix moves only to counted pixels, so each residual is taken against the last
            // pixel counted in the row.
            int prevPix = argb[currRow];
            for (int x = 1; x < width; ++x) {
                int pix = argb[currRow + x];
                int pixDiff = LosslessMath.subPixels(pix, prevPix);
                if (pixDiff == 0 || pix == argb[prevRow + x]) {
                    continue;
                }
                prevPix = pix;
                addSingle(pix, histo, hAlpha, hRed, hGreen, hBlue);
                addSingle(pixDiff, histo, hAlphaPred, hRedPred, hGreenPred, hBluePred);
                addSingleSubGreen(pix, histo, hRedSubGreen, hBlueSubGreen);
                addSingleSubGreen(pixDiff, histo, hRedPredSubGreen, hBluePredSubGreen);
                // The palette is approximated by the entropy of a multiplicative hash of the pixel.
                int hash = (int) ((((pix & 0xFFFFFFFFL) + ((pix & 0xFFFFFFFFL) >>> 19)) * 0x39c5fba7L & 0xFFFFFFFFL) >>> 24);
                ++histo[hPalette * 256 + (hash & 0xFF)];
            }
        }
        // One zero is added to the residual histograms: the skipping above removes zeros too well.
        ++histo[hRedPredSubGreen * 256];
        ++histo[hBluePredSubGreen * 256];
        ++histo[hRedPred * 256];
        ++histo[hGreenPred * 256];
        ++histo[hBluePred * 256];
        ++histo[hAlphaPred * 256];

        double[] comp = new double[hTotal];
        for (int j = 0; j < hTotal; ++j) {
            comp[j] = entropy(histo, j);
        }
        double[] modeEntropy = new double[5];
        modeEntropy[DIRECT] = comp[hAlpha] + comp[hRed] + comp[hGreen] + comp[hBlue];
        modeEntropy[SPATIAL] = comp[hAlphaPred] + comp[hRedPred] + comp[hGreenPred] + comp[hBluePred];
        modeEntropy[SUB_GREEN] = comp[hAlpha] + comp[hRedSubGreen] + comp[hGreen] + comp[hBlueSubGreen];
        modeEntropy[SPATIAL_SUB_GREEN] = comp[hAlphaPred] + comp[hRedPredSubGreen] + comp[hGreenPred]
                + comp[hBluePredSubGreen];
        // A palette wins a tie: its entropy is lowered by 1%.
        modeEntropy[PALETTE] = comp[hPalette] * 0.99;

        int last = usePalette ? PALETTE : SPATIAL_SUB_GREEN;
        int best = DIRECT;
        // The strict > keeps the lower mode on a tie, and the palette is a candidate only when
        // usePalette is set.
        for (int k = DIRECT + 1; k <= last; ++k) {
            if (modeEntropy[best] > modeEntropy[k]) {
                best = k;
            }
        }
        mode[0] = best;

        int[][] pairs = { { hRed, hBlue }, { hRedPred, hBluePred }, { hRedSubGreen, hBlueSubGreen },
                { hRedPredSubGreen, hBluePredSubGreen }, { hRed, hBlue } };
        // Rows of pairs follow the mode numbers; palette mode reuses the plain red and blue
        // histograms.
        int redIndex = pairs[best][0] * 256;
        int blueIndex = pairs[best][1] * 256;
        redAndBlueAlwaysZero[0] = 1;
        // Bin 0 is skipped, so zeros, including those added to the residual histograms, never
        // clear the flag; any count in bins 1..255 of either histogram does.
        for (int i = 1; i < 256; ++i) {
            if ((histo[redIndex + i] | histo[blueIndex + i]) != 0) {
                redAndBlueAlwaysZero[0] = 0;
                break;
            }
        }
    }
}
