/*
 * Keeps the wavelet coefficients of one image plane and rebuilds signed 8-bit samples from them.
 * allocate must run first, because it fixes the padded size and the block array that
 * allocateBucket and bucket hand to the coefficient coders. extractPlane and fillPlane each call
 * reconstruct, which spreads every bucket over a fresh padded array through liftBlock and ZIGZAG,
 * then runs backward, whose passes apply inverse to columns and then rows. The buckets are only
 * read here, so the plane can be rebuilt at any scale as often as needed.
 */
package app.codec.frame;

import image.scale.Rect;

/**
 * One plane of an IW44 wavelet image (DjVu): the wavelet coefficients of its 32x32 blocks, each
 * block held as 64 buckets of 16 coefficients that are allocated when first coded, and the
 * reconstruction of the plane's pixels from them by the inverse lifting transform.
 */
public class PlaneCoder {
    /** Rounding and shift from coefficient scale to pixel values. */
    private static final int SHIFT = 6;
    /**
     * ROUND is half of 1 << SHIFT, so toPixel rounds to the nearest step: 95 gives (95 + 32) >> 6
     * = 1, and 96 gives 2.
     */
    private static final int ROUND = 1 << (SHIFT - 1);
    /**
     * Position in a 32x32 block (row * 32 + column) of each coefficient in coding order: the bits
     * of the index, from the lowest, give alternately the column and the row, from the coarsest
     * scale (16) to the finest (1).
     */
    static final int[] ZIGZAG = new int[1024];

    static {
        // Index bit 2k becomes column bit 4 - k and bit 2k + 1 becomes row bit 4 - k. Index 1
        // lands at column 16, index 2 at row 16 (512) and index 3 at 528. Bucket 0 therefore holds
        // the 4x4 samples whose row and column are multiples of 8.
        for (int i = 0; i < 1024; i++) {
            int x = 0;
            int y = 0;
            for (int bit = 0; bit < 5; bit++) {
                x |= ((i >> (2 * bit)) & 1) << (4 - bit);
                y |= ((i >> (2 * bit + 1)) & 1) << (4 - bit);
            }
            ZIGZAG[i] = (y << 5) | x;
        }
    }

    private int width;
    private int height;
    /** Width and height rounded up to whole blocks. */
    private int paddedWidth;
    private int paddedHeight;
    /** [block][bucket] -> 16 coefficients, or null while the bucket has none. */
    private short[][][] blocks;

    public PlaneCoder() {
    }

    /** Sizes the plane and empties it. */
    public PlaneCoder allocate(int width, int height) {
        this.width = width;
        this.height = height;
        // Rounds up to a multiple of 32: 100 gives 128, while 0 stays 0 and leaves no blocks.
        this.paddedWidth = (width + 31) & ~31;
        this.paddedHeight = (height + 31) & ~31;
        // Blocks run row by row, so width 100 and height 40 give 4 x 2 = 8 blocks. Every bucket
        // starts null, so calling allocate again drops all coefficients.
        this.blocks = new short[(paddedWidth >> 5) * (paddedHeight >> 5)][64][];
        return this;
    }

    public int getPlaneWidth() {
        return width;
    }

    public int getPlaneHeight() {
        return height;
    }

    final int getBlockCount() {
        return blocks.length;
    }

    /** The coefficients of a bucket, or null while it has none. */
    final short[] bucket(int block, int bucket) {
        return blocks[block][bucket];
    }

    /** The coefficients of a bucket, allocated (all zero) when it had none. */
    final short[] allocateBucket(int block, int bucket) {
        // The stored array itself is returned, so coders write straight into the plane, and a
        // later call returns the same array with its values kept.
        short[] data = blocks[block][bucket];
        if (data == null) {
            data = new short[16];
            blocks[block][bucket] = data;
        }
        return data;
    }

    /** Places the coefficients of a block's buckets bmin..bmax-1 at their block positions. */
    private void liftBlock(int block, short[] out, int bmin, int bmax) {
        java.util.Arrays.fill(out, (short) 0);
        for (int b = bmin; b < bmax; b++) {
            short[] data = blocks[block][b];
            if (data != null) {
                for (int i = 0; i < 16; i++) {
                    out[ZIGZAG[(b << 4) + i]] = data[i];
                }
            }
        }
    }

    /** All coefficients laid out over the padded plane, one row of paddedWidth after another. */
    private short[] coefficients() {
        short[] data = new short[paddedWidth * paddedHeight];
        short[] lift = new short[1024];
        int blocksPerRow = paddedWidth >> 5;
        for (int block = 0; block < blocks.length; block++) {
            liftBlock(block, lift, 0, 64);
            int x0 = (block % blocksPerRow) << 5;
            int y0 = (block / blocksPerRow) << 5;
            for (int row = 0; row < 32; row++) {
                System.arraycopy(lift, row << 5, data, (y0 + row) * paddedWidth + x0, 32);
            }
        }
        return data;
    }

    /**
     * Reconstructs the plane down to the given scale (1 for full resolution). With fast at full
     * resolution the finest scale is not computed: each 2x2 square takes its top-left value.
     */
    private short[] reconstruct(int scale, boolean fast) {
        short[] data = coefficients();
        if (fast && scale == 1) {
            backward(data, width, height, paddedWidth, 32, 2);
            for (int y = 0; y + 1 < paddedHeight; y += 2) {
                for (int x = 0; x + 1 < paddedWidth; x += 2) {
                    short v = data[y * paddedWidth + x];
                    data[y * paddedWidth + x + 1] = v;
                    data[(y + 1) * paddedWidth + x] = v;
                    data[(y + 1) * paddedWidth + x + 1] = v;
                }
            }
        } else {
            backward(data, width, height, paddedWidth, 32, scale);
        }
        return data;
    }

    private static byte toPixel(short value) {
        // The shift floors, so -100 gives -2. Results outside -128..127 are clamped, so 10000
        // gives 127.
        int x = (value + ROUND) >> SHIFT;
        return (byte) Math.max(-128, Math.min(127, x));
    }

    /**
     * Writes the whole plane as signed 8-bit values: pixel (x, y) goes to target[offset + y *
     * rowSize + x * pixelStep].
     */
    public void extractPlane(int offset, byte[] target, int rowSize, int pixelStep, boolean fast) {
        // target must reach offset + (height - 1) * rowSize + (width - 1) * pixelStep; padding
        // samples are never read.
        short[] data = reconstruct(1, fast);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                target[offset + y * rowSize + x * pixelStep] = toPixel(data[y * paddedWidth + x]);
            }
        }
    }

    /**
     * Writes the area of the plane reduced by subsample (1, 2, 4, 8, 16 or 32; the area is in
     * reduced pixels) as signed 8-bit values: its pixel (x, y) goes to target[offset + (y - top) *
     * rowSize + (x - left) * pixelStep].
     */
    public void fillPlane(int subsample, Rect area, int offset, byte[] target, int rowSize, int pixelStep, boolean fast) {
        // Takes the largest power of two not above subsample, kept within 1..32: 6 gives 4, 0
        // gives 1 and 100 gives 32. At 32 backward runs no pass, so each block's corner
        // coefficient is read as it stands.
        int scale = Math.max(1, Math.min(32, Integer.highestOneBit(Math.max(1, subsample))));
        short[] data = reconstruct(scale, fast);
        int reducedWidth = (width + scale - 1) / scale;
        int reducedHeight = (height + scale - 1) / scale;
        // The area is clipped to the reduced plane, but target slots stay relative to the
        // unclipped top and left, so clipped parts leave their slots untouched.
        int top = Math.max(0, area.getTop());
        int left = Math.max(0, area.getLeft());
        int bottom = Math.min(reducedHeight, area.getBottom());
        int right = Math.min(reducedWidth, area.getRight());
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                target[offset + (y - area.getTop()) * rowSize + (x - area.getLeft()) * pixelStep] =
                        toPixel(data[y * scale * paddedWidth + x * scale]);
            }
        }
    }

    /**
     * The inverse wavelet transform from scale begin/2 down to scale end: at each scale the columns
     * and then the rows of the samples at multiples of the scale.
     */
    private static void backward(short[] data, int w, int h, int rowSize, int begin, int end) {
        for (int scale = begin >> 1; scale >= end; scale >>= 1) {
            // Counts the rows at multiples of scale below h: h = 40 at scale 16 gives 39 / 16 + 1
            // = 3 (rows 0, 16, 32). Padding rows and columns take no part.
            int rows = (h - 1) / scale + 1;
            for (int x = 0; x < w; x += scale) {
                inverse(data, x, scale * rowSize, rows);
            }
            int columns = (w - 1) / scale + 1;
            for (int y = 0; y < h; y += scale) {
                inverse(data, y * rowSize, scale, columns);
            }
        }
    }

    /**
     * Inverts one lifting step on n samples at start, start + step, ...: the even samples lose
     * the update from their odd neighbours (missing ones count as 0), then the odd samples gain
     * the prediction from the even ones, a 4-tap interpolation away from the ends and the mean of
     * the two neighbours near them.
     */
    private static void inverse(short[] d, int start, int step, int n) {
        // Even samples are restored first because the odd prediction below reads them. With
        // distance-1 neighbours of 32 and 32 and distance-3 neighbours of 0, a = 64 and the sample
        // loses (576 + 16) >> 5 = 18.
        for (int k = 0; k < n; k += 2) {
            int a = at(d, start, step, n, k - 1) + at(d, start, step, n, k + 1);
            int b = at(d, start, step, n, k - 3) + at(d, start, step, n, k + 3);
            int p = start + k * step;
            d[p] = (short) (d[p] - (((a << 3) + a - b + 16) >> 5));
        }
        for (int k = 1; k < n; k += 2) {
            int p = start + k * step;
            // The 4-tap form needs samples 3 steps away on both sides; four neighbours of 16 add
            // (288 - 32 + 8) >> 4 = 16.
            if (k >= 3 && k + 3 < n) {
                int a = d[p - step] + d[p + step];
                int b = d[p - 3 * step] + d[p + 3 * step];
                d[p] = (short) (d[p] + (((a << 3) + a - b + 8) >> 4));
            } else {
                // The last sample of an even-length run has no right neighbour, so it uses its
                // left one twice.
                int next = k + 1 < n ? d[p + step] : d[p - step];
                d[p] = (short) (d[p] + ((d[p - step] + next + 1) >> 1));
            }
        }
    }

    private static int at(short[] d, int start, int step, int n, int k) {
        return k >= 0 && k < n ? d[start + k * step] : 0;
    }
}
