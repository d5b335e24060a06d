/*
 * Builds and serves the bilinear motion-compensation table and carries out its routines:
 * whole-pixel copies and two-tap filters for blocks 16, 8 or 4 pixels wide. The constructor fills
 * a three-level table once, and getPredictors hands that same array out, so every lookup shares
 * it. Each routine fixes the width, and for one-direction filters forces the other fraction to
 * zero, then falls through to copyPixels or bilinear. bilinear picks one or two passes of
 * filterPairs, the only place pixels are computed.
 */
package app.codec.rangecoder;

/**
 * The whole-pixel copies and the bilinear sub-pixel predictors of VP8 (RFC 6386, 14.5), which
 * every profile shares. Each routine writes a block of its own width and the given height at dst,
 * predicted from src moved by the eighth-pixel fractions mx (across) and my (down). LzWindow adds
 * the six-tap predictors of profile 0 and the transforms.
 */
public class BlockCoder {

    /**
     * One motion-compensation routine, called as apply(dst, dstOffset, dstStride, src, srcOffset,
     * srcStride, height, mx, my). A routine overrides one of apply, f or copy; each of them calls
     * the next, so any of the three names reaches it.
     */
    public abstract static class LzCopyOp {
        /**
         * The default forwards to f, so a subclass that overrides only f or copy still works when
         * called through apply.
         */
        public void apply(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                          int height, int mx, int my) {
            f(dst, dstOffset, dstStride, src, srcOffset, srcStride, height, mx, my);
        }

        public void f(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                      int height, int mx, int my) {
            copy(dst, dstOffset, dstStride, src, srcOffset, srcStride, height, mx, my);
        }

        public void copy(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                         int height, int mx, int my) {
            // Reached only when a subclass overrides none of the three names.
            throw new UnsupportedOperationException("no predictor routine");
        }
    }

    /** Bilinear predictors of profiles 1 to 3, [size: 16, 8, 4][vertical extent][horizontal extent]. */
    private final LzCopyOp[][][] bilinearPredictors;

    /**
     * Every routine object is given this instance twice; index 0, 1 and 2 in each row match widths
     * 16, 8 and 4 as the field comment states.
     */
    public BlockCoder() {
        LzCopyOp[] copies = {new PipelineForwardA0(this, this), new PipelineForwardA1(this, this),
                new PipelineForwardA2(this, this)};
        LzCopyOp[] across = {new PipelineForwardB0(this, this), new PipelineForwardB1(this, this),
                new PipelineForwardB2(this, this)};
        LzCopyOp[] down = {new PipelineForwardC0(this, this), new PipelineForwardC1(this, this),
                new PipelineForwardC(this, this)};
        LzCopyOp[] both = {new PipelineForwardD0(this, this), new PipelineForwardD1(this, this),
                new PipelineForwardD(this, this)};
        // Only the outer size level is allocated here; each inner 3 by 3 table is built fresh in
        // the loop, so no two sizes share an inner array.
        bilinearPredictors = new LzCopyOp[3][][];
        for (int size = 0; size < 3; size++) {
            // The bilinear filter reads one pixel past the block whatever the fraction, so both
            // non-zero extents take the same routine.
            bilinearPredictors[size] = new LzCopyOp[][] {
                    {copies[size], across[size], across[size]},
                    {down[size], both[size], both[size]},
                    {down[size], both[size], both[size]}};
        }
    }

    /**
     * The predictor table that MacroblockReconstructor indexes [size][vertical extent][horizontal
     * extent]; here the bilinear one, LzWindow's is the six-tap one.
     */
    LzCopyOp[][][] getPredictors() {
        // The table itself is returned, not a copy, so a caller that writes into it changes later
        // lookups too.
        return bilinearPredictors;
    }

    /** Whole-pixel copy of a 16-wide block. */
    void copyPixels16(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        // mx and my are ignored: a whole-pixel copy needs no fraction.
        copyPixels(dst, dstOffset, dstStride, src, srcOffset, srcStride, 16, height);
    }

    /** Whole-pixel copy of an 8-wide block. */
    void copyPixels8(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        copyPixels(dst, dstOffset, dstStride, src, srcOffset, srcStride, 8, height);
    }

    /** Whole-pixel copy of a 4-wide block. */
    void copyPixels4(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        copyPixels(dst, dstOffset, dstStride, src, srcOffset, srcStride, 4, height);
    }

    /** Bilinear, 16 wide, horizontal fraction only. */
    void bilinear16H(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        // my is forced to zero, so bilinear takes its single across pass whatever fraction the
        // caller passed.
        bilinear(dst, dstOffset, dstStride, src, srcOffset, srcStride, 16, height, mx, 0);
    }

    /** Bilinear, 8 wide, horizontal fraction only. */
    void bilinear8H(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        bilinear(dst, dstOffset, dstStride, src, srcOffset, srcStride, 8, height, mx, 0);
    }

    /** Bilinear, 4 wide, horizontal fraction only. */
    void bilinear4H(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        bilinear(dst, dstOffset, dstStride, src, srcOffset, srcStride, 4, height, mx, 0);
    }

    /** Bilinear, 16 wide, vertical fraction only. */
    void bilinear16V(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        // mx is forced to zero, so only the down pass runs.
        bilinear(dst, dstOffset, dstStride, src, srcOffset, srcStride, 16, height, 0, my);
    }

    /** Bilinear, 8 wide, vertical fraction only. */
    void bilinear8V(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        bilinear(dst, dstOffset, dstStride, src, srcOffset, srcStride, 8, height, 0, my);
    }

    /** Bilinear, 4 wide, vertical fraction only. */
    void bilinear4V(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                  int height, int mx, int my) {
        bilinear(dst, dstOffset, dstStride, src, srcOffset, srcStride, 4, height, 0, my);
    }

    /** Bilinear, 16 wide, both fractions. */
    void bilinear16HV(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        // Both fractions pass through; if either is zero, bilinear still falls back to one pass.
        bilinear(dst, dstOffset, dstStride, src, srcOffset, srcStride, 16, height, mx, my);
    }

    /** Bilinear, 8 wide, both fractions. */
    void bilinear8HV(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        bilinear(dst, dstOffset, dstStride, src, srcOffset, srcStride, 8, height, mx, my);
    }

    /** Bilinear, 4 wide, both fractions. */
    void bilinear4HV(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                  int height, int mx, int my) {
        bilinear(dst, dstOffset, dstStride, src, srcOffset, srcStride, 4, height, mx, my);
    }

    static void copyPixels(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                           int width, int height) {
        for (int y = 0; y < height; y++) {
            // Rows are copied one at a time, so source and destination strides may differ; width
            // bytes per row are moved.
            System.arraycopy(src, srcOffset + y * srcStride, dst, dstOffset + y * dstStride, width);
        }
    }

    /**
     * Two-tap filter with taps 128 - 16 * fraction and 16 * fraction, rounded and shifted by 7:
     * first across (over one extra row when a vertical pass follows), then down. A zero fraction
     * skips its pass.
     */
    private static void bilinear(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                                 int width, int height, int mx, int my) {
        // With my zero the filter pairs each pixel with its right neighbour (step 1). When mx is
        // also zero the weights become 128 and 0, which reproduces the source exactly but still
        // reads one column past the block.
        if (my == 0) {
            filterPairs(dst, dstOffset, dstStride, src, srcOffset, srcStride, 1, width, height, mx);
        } else if (mx == 0) {
            // A step of srcStride pairs each pixel with the one directly below it.
            filterPairs(dst, dstOffset, dstStride, src, srcOffset, srcStride, srcStride, width, height, my);
        } else {
            // The across pass must produce one extra row, because the down pass reads rows y and y
            // + 1; for width 4 and height 4 that is 20 bytes.
            byte[] temp = new byte[width * (height + 1)];
            filterPairs(temp, 0, width, src, srcOffset, srcStride, 1, width, height + 1, mx);
            // The down pass reads temp with stride and step both equal to width, so row y pairs
            // with row y + 1.
            filterPairs(dst, dstOffset, dstStride, temp, 0, width, width, width, height, my);
        }
    }

    /** Averages each pixel with the one step further on, weighted by the fraction. */
    private static void filterPairs(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                                    int step, int width, int height, int fraction) {
        // The two weights always sum to 128, so shifting by 7 divides by that sum; fraction 3
        // gives second 48 and first 80.
        int second = 16 * fraction;
        int first = 128 - second;
        for (int y = 0; y < height; y++) {
            int s = srcOffset + y * srcStride;
            int d = dstOffset + y * dstStride;
            for (int x = 0; x < width; x++) {
                // The & 0xFF turns signed bytes into 0 to 255. Pixels 100 and 200 at fraction 3
                // give 8000 + 9600 + 64 = 17664, and shifting by 7 gives 138. The largest possible
                // sum, 255 * 128 + 64 = 32704, still shifts to 255, so no clamp is needed.
                int sum = (src[s + x] & 0xFF) * first + (src[s + x + step] & 0xFF) * second + 64;
                dst[d + x] = (byte) (sum >> 7);
            }
        }
    }
}
