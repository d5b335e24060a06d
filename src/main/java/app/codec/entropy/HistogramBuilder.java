/*
 * Holds a chained list of backward-reference tokens, and through its static methods picks the
 * tokens that code an image's pixels most cheaply. buildFrom fills the two lists supplied by the
 * caller, LZ77 matches in the first and run or row copies in the second, and compares their
 * estimated costs. It may overwrite the run list with a cost-traced refinement of the LZ77 list,
 * then converts the winner's distances to plane codes and returns it. The lists are reused
 * storage, so a returned list stays valid only until the same array is built again. Every pass
 * that uses the hash chain resets it and refills it.
 */
package app.codec.entropy;

import app.image.buffer.DistanceTable;

/**
 * The backward references of a lossless image: a list of literal, color cache and copy tokens kept
 * in blocks of a fixed size (getFirstBlock is the head, a block's parent is the next block). The
 * static build methods choose the references for an image: LZ77 over the hash chain or runs
 * (distance 1 or one row up), whichever estimates fewer bits, the LZ77 result refined by a cost
 * based trace at quality 25 and up, with the color cache size picked by entropy. Copy distances
 * leave as the plane codes of the lossless format (codes 1 to 120 for the short 2D offsets of
 * DistanceTable.OFFSETS, the distance plus 120 otherwise).
 */
public class HistogramBuilder {
    /**
     * Requested block sizes below 256 are raised to 256.
     */
    private static final int MIN_BLOCK_SIZE = 256;
    private static final int MIN_LENGTH = 2;
    /**
     * The longest copy a single token holds; longer repeats become several tokens.
     */
    private static final int MAX_LENGTH = 4095;
    /**
     * Equals 2^20 - 120, so the largest window distance plus 120 comes to exactly 2^20.
     */
    private static final int WINDOW_SIZE = (1 << 20) - 120;

    private final int blockSize;
    /**
     * first and last are null together when the list is empty; last is the block that add appends
     * to.
     */
    private PixOrCopyBlock first;
    private PixOrCopyBlock last;

    HistogramBuilder(int blockSize) {
        this.blockSize = blockSize < MIN_BLOCK_SIZE ? MIN_BLOCK_SIZE : blockSize;
    }

    /** The number of tokens a block holds. */
    final int getCount() {
        return this.blockSize;
    }

    final PixOrCopyBlock getFirstBlock() {
        return this.first;
    }

    final void clear() {
        this.first = null;
        this.last = null;
    }

    final void add(PixOrCopy v) {
        // A new block is chained when there is none or the last one is full, so every block except
        // the last holds exactly blockSize tokens.
        if (this.last == null || this.last.getIndex() == this.blockSize) {
            PixOrCopyBlock block = new PixOrCopyBlock(this.blockSize);
            if (this.last == null) {
                this.first = block;
            } else {
                this.last.setParent(block);
            }
            this.last = block;
        }
        this.last.getItems()[this.last.getIndex()] = v;
        this.last.setIndex(this.last.getIndex() + 1);
    }

    /** Replaces the tokens of this list by those of src (the tokens themselves are shared). */
    final void mergeFrom(HistogramBuilder src) {
        // Clearing comes first, so merging a list into itself would leave it empty.
        this.clear();
        for (PixOrCopyBlock b = src.first; b != null; b = b.getParent()) {
            PixOrCopy[] items = b.getItems();
            for (int i = 0; i < b.getIndex(); i++) {
                this.add(items[i]);
            }
        }
    }

    /**
     * Same as buildFrom; the name under which the meta image encoder calls it.
     */
    static HistogramBuilder build(int width, int height, int[] argb, int quality, boolean lowEffort, int[] cacheBits,
            HashChain hashChain, HistogramBuilder[] refsArray) {
        return buildFrom(width, height, argb, quality, lowEffort, cacheBits, hashChain, refsArray);
    }

    /**
     * Chooses the references of the image. cacheBits[0] is the largest color cache size asked for and
     * receives the one chosen; refsArray holds two lists, one of which is returned.
     */
    static HistogramBuilder buildFrom(int width, int height, int[] argb, int quality, boolean lowEffort, int[] cacheBits,
            HashChain hashChain, HistogramBuilder[] refsArray) {
        HistogramBuilder refsLz77 = refsArray[0];
        HistogramBuilder refsRle = refsArray[1];
        // More match attempts at higher quality: quality 75 without low effort gives 8 + 5625 /
        // 128 = 8 + 43 = 51.
        int iterMax = (lowEffort ? 6 : 8) + (quality * quality) / 128;
        int windowSize = windowSizeFor(quality, width);

        // The color cache size: LZ77 without a cache, then a binary search over the cache bits
        // between 0 and the requested count by the entropy of the references re-expressed with it.
        int bitsHigh = quality <= 25 ? 0 : cacheBits[0];
        boolean lz77Done = false;
        if (bitsHigh == 0) {
            cacheBits[0] = 0;
        } else {
            lz77(width, height, argb, 0, hashChain, windowSize, iterMax, refsLz77);
            lz77Done = true;
            int bitsLow = 0;
            boolean evalLow = true;
            boolean evalHigh = true;
            double entropyLow = Double.MAX_VALUE;
            double entropyHigh = Double.MAX_VALUE;
            final double costMul = 5e-4;
            while (evalLow || evalHigh) {
                if (evalLow) {
                    entropyLow = cacheEntropy(argb, refsLz77, bitsLow);
                    // Each cache bit adds 0.05% to the estimate, so a larger cache has to save
                    // more than that to win.
                    entropyLow += entropyLow * bitsLow * costMul;
                    evalLow = false;
                }
                if (evalHigh) {
                    entropyHigh = cacheEntropy(argb, refsLz77, bitsHigh);
                    entropyHigh += entropyHigh * bitsHigh * costMul;
                    evalHigh = false;
                }
                // Binary search: with bounds 0 and 10, if 10 wins then low moves to 5 and is
                // evaluated again; if 0 wins then high moves to 5. cacheBits[0] holds the winner
                // of each round, and the loop ends when neither bound moves.
                if (entropyHigh < entropyLow) {
                    int prevLow = bitsLow;
                    cacheBits[0] = bitsHigh;
                    bitsLow = (bitsLow + bitsHigh) / 2;
                    if (bitsLow != prevLow) {
                        evalLow = true;
                    }
                } else {
                    cacheBits[0] = bitsLow;
                    bitsHigh = (bitsLow + bitsHigh) / 2;
                    if (bitsHigh != bitsLow) {
                        evalHigh = true;
                    }
                }
            }
        }
        int bits = cacheBits[0];
        // LZ77 already ran without a cache during the search, so only its literals are rewritten
        // for the chosen cache. When no search ran, LZ77 runs here with the cache.
        if (lz77Done) {
            if (bits > 0) {
                withLocalCache(argb, bits, refsLz77);
            }
        } else {
            lz77(width, height, argb, bits, hashChain, windowSize, iterMax, refsLz77);
        }
        // The run list uses the same cache size, so both lists are costed under the same
        // conditions.
        rle(width, height, argb, bits, refsRle);

        double costLz77 = estimateBits(refsLz77, bits);
        double costRle = estimateBits(refsRle, bits);
        HistogramBuilder best;
        if (costLz77 < costRle) {
            best = refsLz77;
            // The trace is costly, so it runs only from quality 25 up; it reuses the run list.
            if (quality >= 25) {
                // The run list's storage is reused. From here on it no longer holds runs, and it
                // shares token objects with refsLz77 until traceBackwards replaces them.
                HistogramBuilder refsTrace = refsRle;
                refsTrace.mergeFrom(refsLz77);
                // The traced list replaces LZ77 only when the trace succeeds and is estimated
                // strictly cheaper.
                if (traceBackwards(width, height, argb, bits, hashChain, windowSize, iterMax, refsTrace)
                        && estimateBits(refsTrace, bits) < costLz77) {
                    best = refsTrace;
                }
            }
        } else {
            best = refsRle;
        }
        // Conversion happens last, and only on the list that is returned.
        toPlaneCodes(width, best);
        return best;
    }

    private static int windowSizeFor(int quality, int xsize) {
        // For example, quality 60 and width 500 give 500 << 8 = 128000, and quality 30 gives
        // 32000; the result never exceeds WINDOW_SIZE.
        long max = quality > 75 ? WINDOW_SIZE
                : quality > 50 ? ((long) xsize << 8)
                : quality > 25 ? ((long) xsize << 6)
                : ((long) xsize << 4);
        return max > WINDOW_SIZE ? WINDOW_SIZE : (int) max;
    }

    private static double estimateBits(HistogramBuilder refs, int cacheBits) {
        CostModel2 histo = new CostModel2(cacheBits);
        histo.initFrom(refs, cacheBits);
        return histo.calculateCost();
    }

    /**
     * Estimates the bits of refs as coded with a cache of cacheBits bits, working on a copy so
     * refs keeps its cache-free literals for the next size tried.
     */
    private static double cacheEntropy(int[] argb, HistogramBuilder refs, int cacheBits) {
        HistogramBuilder tmp = new HistogramBuilder(refs.blockSize);
        // Tokens are copied so that the cached form does not change the list it was made from.
        for (PixOrCopyBlock b = refs.first; b != null; b = b.getParent()) {
            PixOrCopy[] items = b.getItems();
            for (int i = 0; i < b.getIndex(); i++) {
                PixOrCopy v = items[i];
                tmp.add(v.isCopy() ? new PixOrCopy(v.getCopyDistance(), v.getLength())
                        : v.isCacheIdx() ? new PixOrCopy(v.getCacheIdx())
                        : new PixOrCopy(v.getArgbOrDistance() & 0xFFFFFFFFL));
            }
        }
        if (cacheBits > 0) {
            withLocalCache(argb, cacheBits, tmp);
        }
        return estimateBits(tmp, cacheBits);
    }

    /** Adds the pixel at i as a cache index when the cache holds it, else as a literal. */
    private static void addLiteral(int[] argb, int i, HashIndex cache, HistogramBuilder refs) {
        int pixel = argb[i];
        // A pixel becomes an index only when contains reports it; otherwise it is added, so that a
        // later equal pixel can match.
        if (cache != null && cache.contains(pixel)) {
            refs.add(new PixOrCopy((int) cache.hash(pixel)));
        } else {
            if (cache != null) {
                cache.add(pixel);
            }
            refs.add(new PixOrCopy(pixel & 0xFFFFFFFFL));
        }
    }

    /** Adds a copy of len pixels at distance; the copied pixels enter the cache and the chain. */
    private static void addCopy(int[] argb, int i, int distance, int len, HashIndex cache, HashChain chain,
            HistogramBuilder refs) {
        // The length is narrowed to short, and MAX_LENGTH 4095 fits in it.
        refs.add(new PixOrCopy(distance, (short) len));
        int pixCount = argb.length;
        for (int k = 0; k < len; k++) {
            if (cache != null) {
                cache.add(argb[i + k]);
            }
            // The last pixel is never inserted into the chain, in the same way as on the literal
            // paths in lz77 and in the trace.
            if (chain != null && i + k < pixCount - 1) {
                chain.insert(argb, i + k);
            }
        }
    }

    private static void lz77(int xsize, int ysize, int[] argb, int cacheBits, HashChain chain, int windowSize,
            int iterMax, HistogramBuilder refs) {
        int pixCount = xsize * ysize;
        HashIndex cache = cacheBits > 0 ? new HashIndex(cacheBits) : null;
        int[] dist = { 0 };
        int[] len = { 0 };
        refs.clear();
        // The chain is reset, then filled as the scan passes each pixel.
        chain.reset();
        int i = 0;
        while (i < pixCount) {
            boolean found = false;
            if (i < pixCount - 1) {
                int maxLen = Math.min(pixCount - i, MAX_LENGTH);
                found = chain.findBestMatch(i, argb, maxLen, windowSize, iterMax, dist, len)
                        && len[0] >= MIN_LENGTH;
            }
            if (found) {
                addCopy(argb, i, dist[0], len[0], cache, chain, refs);
                i += len[0];
            } else {
                addLiteral(argb, i, cache, refs);
                if (i < pixCount - 1) {
                    chain.insert(argb, i);
                }
                i++;
            }
        }
    }

    private static void rle(int xsize, int ysize, int[] argb, int cacheBits, HistogramBuilder refs) {
        int pixCount = xsize * ysize;
        HashIndex cache = cacheBits > 0 ? new HashIndex(cacheBits) : null;
        refs.clear();
        if (pixCount == 0) {
            return;
        }
        // The first pixel has nothing before it, so it is always a literal.
        addLiteral(argb, 0, cache, refs);
        int i = 1;
        while (i < pixCount) {
            int maxLen = Math.min(pixCount - i, MAX_LENGTH);
            int rleLen = 0;
            // Distance 1 repeats the previous pixel, so the pixels A A A A give a literal A
            // followed by a copy of length 3 at distance 1.
            while (rleLen < maxLen && argb[i + rleLen] == argb[i + rleLen - 1]) {
                rleLen++;
            }
            int rowLen = 0;
            // Row copies are tried only from the second row onward, comparing each pixel with the
            // one xsize back.
            if (i >= xsize) {
                while (rowLen < maxLen && argb[i + rowLen] == argb[i + rowLen - xsize]) {
                    rowLen++;
                }
            }
            // A tie goes to the distance-1 run.
            if (rleLen >= rowLen && rleLen >= MIN_LENGTH) {
                // A null chain keeps the run pass from touching the hash chain.
                addCopy(argb, i, 1, rleLen, cache, null, refs);
                i += rleLen;
            } else if (rowLen >= MIN_LENGTH) {
                addCopy(argb, i, xsize, rowLen, cache, null, refs);
                i += rowLen;
            } else {
                addLiteral(argb, i, cache, refs);
                i++;
            }
        }
    }

    /** Re-expresses the literals of refs through a color cache of cacheBits bits. */
    private static void withLocalCache(int[] argb, int cacheBits, HistogramBuilder refs) {
        HashIndex cache = new HashIndex(cacheBits);
        // pixel tracks the image position of the current token, so that copies can add the pixels
        // they produce to the cache.
        int pixel = 0;
        for (PixOrCopyBlock b = refs.first; b != null; b = b.getParent()) {
            PixOrCopy[] items = b.getItems();
            for (int i = 0; i < b.getIndex(); i++) {
                PixOrCopy v = items[i];
                if (v.isLiteral()) {
                    int argbLiteral = v.getArgbOrDistance();
                    if (cache.contains(argbLiteral)) {
                        // Tokens are replaced in the array rather than changed, so tokens shared
                        // with another list keep their literal form.
                        items[i] = new PixOrCopy((int) cache.hash(argbLiteral));
                    } else {
                        cache.add(argbLiteral);
                    }
                    pixel++;
                } else {
                    // A cache index of a list made without a cache does not occur; copies put all
                    // their pixels in the cache.
                    for (int k = 0; k < v.getLength(); k++) {
                        cache.add(argb[pixel++]);
                    }
                }
            }
        }
    }

    /**
     * The cost based refinement: the cheapest path of literals and copies under the cost model of
     * the given references, then the references that follow that path. Returns false when the path
     * cannot be followed.
     */
    private static boolean traceBackwards(int xsize, int ysize, int[] argb, int cacheBits, HashChain chain,
            int windowSize, int iterMax, HistogramBuilder refs) {
        int pixCount = xsize * ysize;
        if (pixCount == 0) {
            return false;
        }
        boolean useCache = cacheBits > 0;
        // 256 + 24 entries, plus one per cache slot when a cache is used; 10 bits give 1304.
        CostModel model = new CostModel(256 + 24 + (useCache ? (1 << cacheBits) : 0));
        model.updateFromHistogram(cacheBits, refs);
        // costs[j] is the cheapest known cost of coding pixels 0..j, and distArray[j] is the
        // length of the last step on that path.
        float[] costs = new float[pixCount];
        short[] distArray = new short[pixCount];
        for (int i = 0; i < pixCount; i++) {
            // Effectively infinite, so any reachable path replaces it.
            costs[i] = 1e38f;
        }
        HashIndex cache = useCache ? new HashIndex(cacheBits) : null;
        int[] dist = { 0 };
        int[] len = { 0 };
        chain.reset();
        for (int i = 0; i < pixCount; i++) {
            double prevCost = i > 0 ? costs[i - 1] : 0.0;
            if (i < pixCount - 1) {
                int maxLen = Math.min(pixCount - i, MAX_LENGTH);
                if (chain.findBestMatch(i, argb, maxLen, windowSize, iterMax, dist, len) && len[0] >= MIN_LENGTH) {
                    int code = planeCode(xsize, dist[0]);
                    double distanceCost = prevCost + model.getDistanceCost(code);
                    // Every prefix of the match is a candidate: a copy of k + 1 pixels ending at i
                    // + k costs the distance cost plus the length cost of k.
                    for (int k = 1; k < len[0]; k++) {
                        double c = distanceCost + model.getLengthCost(k);
                        if (costs[i + k] > c) {
                            costs[i + k] = (float) c;
                            distArray[i + k] = (short) (k + 1);
                        }
                    }
                }
            }
            model.addCost(argb, chain, cache, i, i == pixCount - 1, useCache, prevCost, costs, distArray);
        }

        // The path, read from its end: each entry is the length of one step.
        int count = 0;
        // A zero step means no path reached that pixel, and the trace fails. For example, steps 1,
        // 3, 1 ending at pixel 4 walk back 4, 3, 0 and give a count of 3.
        for (int i = pixCount - 1; i >= 0; i -= (distArray[i] & 0xFFFF)) {
            if ((distArray[i] & 0xFFFF) == 0) {
                return false;
            }
            count++;
        }
        int[] path = new int[count];
        int p = count;
        // A second walk fills path from its end, so that path runs forward from pixel 0.
        for (int i = pixCount - 1; i >= 0; i -= (distArray[i] & 0xFFFF)) {
            path[--p] = distArray[i] & 0xFFFF;
        }

        HistogramBuilder traced = new HistogramBuilder(refs.blockSize);
        HashIndex pathCache = useCache ? new HashIndex(cacheBits) : null;
        int[] offset = { 0 };
        chain.reset();
        int i = 0;
        for (int step : path) {
            if (step != 1) {
                // The path fixes only the step length; the distance is looked up again. A distance
                // outside 1..i makes the trace fail with refs untouched.
                chain.findMatchDistance(i, argb, step, windowSize, offset);
                if (offset[0] < 1 || offset[0] > i) {
                    return false;
                }
                addCopy(argb, i, offset[0], step, pathCache, chain, traced);
                i += step;
            } else {
                addLiteral(argb, i, pathCache, traced);
                if (i < pixCount - 1) {
                    chain.insert(argb, i);
                }
                i++;
            }
        }
        // refs is replaced only after the whole path has been followed.
        refs.mergeFrom(traced);
        return true;
    }

    /** Replaces the copy distances of refs by their plane codes. */
    private static void toPlaneCodes(int xsize, HistogramBuilder refs) {
        for (PixOrCopyBlock b = refs.first; b != null; b = b.getParent()) {
            PixOrCopy[] items = b.getItems();
            for (int i = 0; i < b.getIndex(); i++) {
                if (items[i].isCopy()) {
                    items[i].setArgbOrDistance(planeCode(xsize, items[i].getCopyDistance()));
                }
            }
        }
    }

    /**
     * The code of a distance: one of the 120 short codes when its (x, y) offset is in the table and
     * decodes back to the same distance, else the distance plus 120.
     */
    static int planeCode(int xsize, int distance) {
        // Splits the distance into rows and a column: width 100 and distance 203 give yoffset 2
        // and xoffset 3.
        int yoffset = distance / xsize;
        int xoffset = distance - yoffset * xsize;
        short[][] table = DistanceTable.OFFSETS;
        for (int c = 0; c < table.length; c++) {
            int x = table[c][0];
            int y = table[c][1];
            // The second form reads the same distance as one row further back and to the left:
            // with width 100, distance 98 would match an entry (-2, 1), since -2 + 100 = 98.
            if ((x == xoffset && y == yoffset) || (x == xoffset - xsize && y == yoffset + 1)) {
                if (x + y * xsize == distance) {
                    // Codes count from 1, so table entry 0 is code 1, and the first matching entry
                    // wins.
                    return c + 1;
                }
            }
        }
        // For example, a distance of 5000 with no table entry gives 5120.
        return distance + 120;
    }
}
