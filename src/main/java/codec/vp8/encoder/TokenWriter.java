/*
 * The optimizer shares one walk's state: it reads the position and writes the reconstruction
 * buffers. For each macroblock, resetTokens loads the contexts, endBlock or discard stores them,
 * and hasMore steps on. hasMore increments first, so macroblock (0, 0) is coded before its first
 * call. Non-zero flags travel between macroblocks packed nine to an int: one int per column for
 * the row above and one for the left neighbour.
 */
package codec.vp8.encoder;

/**
 * Walks the macroblocks of a frame in raster order and keeps what coding one needs: the
 * partition its row goes to, the "has coefficients" flags of the blocks around it (the token
 * contexts), the reconstructed picture that later macroblocks are predicted from, and the bits
 * spent on luma and chroma coefficients per segment.
 */
public class TokenWriter {
    private final Encoder encoder;
    private final int maxPartitions;
    private final int mbWidth;
    private final int mbHeight;
    /**
     * Position of the current macroblock, starting at (0, 0); only hasMore moves it.
     */
    private int mbX;
    private int mbY;
    /** Packed flags of the blocks along the bottom of each macroblock column. */
    private final int[] aboveNz;
    /** Packed flags of the blocks along the right of the macroblock to the left. */
    private int leftNz;
    /** The flags of the blocks above, by block column: luma 0..3, U 4..5, V 6..7, second-order DC 8. */
    private final int[] leftContext = new int[9];
    /** The flags of the blocks to the left, by block row, laid out as leftContext. */
    private final int[] topContext = new int[9];
    /** Bits spent per segment: [segment][0 luma with sub-block modes, 1 luma 16x16, 2 chroma]. */
    private final long[][] counters = new long[4][3];
    /**
     * Bits of the last macroblock only, overwritten by each add call and read back by
     * Pass.advance.
     */
    private long lumaBits;
    private long chromaBits;
    /**
     * Running totals over the walk, summed by getTotalBits.
     */
    private long coeffTime;
    private long headerTime;
    private Candidate candidate;
    private boolean sharpYuv;
    private int limit;
    /**
     * Macroblocks finished, counted by finishPass for getProgress.
     */
    private int done;
    /**
     * Whole-frame reconstruction, with luma mbWidth * 16 wide and chroma mbWidth * 8 wide;
     * Optimizer writes each macroblock here and predicts from it.
     */
    private final byte[] reconY;
    private final byte[] reconU;
    private final byte[] reconV;

    /**
     * A walk whose rows go round the encoder's partitions, at most maxPartitions of them.
     */
    public TokenWriter(Encoder encoder, int maxPartitions) {
        this.encoder = encoder;
        // At least one partition, so getBitWriter never takes a remainder by zero.
        this.maxPartitions = Math.max(1, maxPartitions);
        this.mbWidth = encoder.getMbWidth();
        this.mbHeight = encoder.getMbHeight();
        this.aboveNz = new int[mbWidth];
        // A frame of 2 x 3 macroblocks needs 32 * 48 = 1536 luma bytes and 16 * 24 = 384 bytes for
        // each chroma plane.
        this.reconY = new byte[mbWidth * 16 * mbHeight * 16];
        this.reconU = new byte[mbWidth * 8 * mbHeight * 8];
        this.reconV = new byte[mbWidth * 8 * mbHeight * 8];
    }

    /** A walk that writes to the first partition only. */
    public TokenWriter(Encoder encoder) {
        this(encoder, 1);
    }

    public final Encoder getEncoder() {
        return encoder;
    }

    /** The writer of the partition that the current row goes to. */
    public final BitWriter getBitWriter() {
        // Rows go round the partitions: with 4 in use, rows 0, 4 and 8 share partition 0 and row 5
        // goes to 1. The clamp keeps the count between 1 and maxPartitions even if the encoder
        // reports 0.
        int count = Math.max(1, Math.min(maxPartitions, encoder.getPartitionCount()));
        return encoder.getPartitions()[mbY % count];
    }

    final int getMbX() {
        return mbX;
    }

    final int getMbY() {
        return mbY;
    }

    /** The current macroblock's index in the encoder's blocks. */
    public final int getIndex() {
        // Raster order: with mbWidth 10, macroblock (3, 2) has index 23.
        return mbY * mbWidth + mbX;
    }

    public final int getBlockIndex() {
        return getIndex();
    }

    /**
     * The index in the encoder's mode buffer of the current macroblock's top-left sub-block mode;
     * the buffer has one border row above and one border column on the left.
     */
    public final int getPosition() {
        int stride = encoder.getStride();
        // 1 + stride skips the border row and column, and each macroblock spans 4 entries each
        // way. With stride 41, macroblock (2, 1) starts at 42 + 164 + 8 = 214.
        return (1 + stride) + mbY * 4 * stride + mbX * 4;
    }

    final byte[] getReconY() {
        return reconY;
    }

    final byte[] getReconU() {
        return reconU;
    }

    final byte[] getReconV() {
        return reconV;
    }

    public final int[] getLeftContext() {
        return leftContext;
    }

    public final int[] getTopContext() {
        return topContext;
    }

    /**
     * Loads the contexts of the current macroblock from the flags of its neighbours.
     */
    public final void resetTokens() {
        // The arrays are shared scratch, so this must run before a macroblock's tokens are coded
        // and endBlock after them; otherwise a neighbour's flags would be read.
        unpack(aboveNz[mbX], leftContext);
        unpack(leftNz, topContext);
    }

    /**
     * Stores the flags the current macroblock leaves for the macroblocks below and to the right.
     */
    public final void endBlock() {
        // aboveNz[mbX] is overwritten for the row below, while leftNz serves the next macroblock
        // in this row.
        aboveNz[mbX] = pack(leftContext);
        leftNz = pack(topContext);
    }

    /**
     * Ends a macroblock coded without coefficients: its flags are all cleared, except the
     * second-order DC flag of a macroblock without a second-order block, which carries over.
     */
    public final void discard() {
        // Read before resetTokens. A width other than 0 marks a second-order block, whose flag is
        // then cleared too; otherwise the neighbours' second-order flags loaded by resetTokens
        // pass through unchanged.
        boolean whole = encoder.getBlocks()[getIndex()].getWidth() != 0;
        resetTokens();
        for (int i = 0; i < 8; i++) {
            leftContext[i] = 0;
            topContext[i] = 0;
        }
        if (whole) {
            leftContext[8] = 0;
            topContext[8] = 0;
        }
        endBlock();
    }

    private static void unpack(int packed, int[] flags) {
        for (int i = 0; i < 9; i++) {
            // Bit i becomes flag i, so packed 0b100000101 sets flags 0, 2 and 8.
            flags[i] = (packed >> i) & 1;
        }
    }

    private static int pack(int[] flags) {
        int packed = 0;
        for (int i = 0; i < 9; i++) {
            // Any non-zero flag counts as 1.
            packed |= (flags[i] != 0 ? 1 : 0) << i;
        }
        return packed;
    }

    /** Records the luma bits of the current macroblock. */
    public final void addCoeffTime(long bits) {
        // Sets rather than adds for the macroblock, so calling it twice keeps only the last value,
        // while the total grows on each call.
        lumaBits = bits;
        coeffTime += bits;
    }

    /** Records the chroma bits of the current macroblock. */
    public final void addHeaderTime(long bits) {
        chromaBits = bits;
        headerTime += bits;
    }

    /** The luma bits of the last macroblock coded. */
    public final long getPendingBits() {
        return lumaBits;
    }

    /** The chroma bits of the last macroblock coded. */
    public final long getSkipBits() {
        return chromaBits;
    }

    /** All luma and all chroma bits coded in this walk. */
    final long getTotalBits() {
        return coeffTime + headerTime;
    }

    public final long[][] getCounters() {
        // Returns the array itself, so writes by callers change these counts.
        return counters;
    }

    public final void setCandidate(Candidate candidate) {
        this.candidate = candidate;
    }

    /** Whether the picture was converted with sharp (iterative) RGB to YUV. */
    public final void setSharpYuv(boolean value) {
        this.sharpYuv = value;
    }

    /** The progress step, in percent, between two progress reports. */
    public final void setLimit(int value) {
        this.limit = value;
    }

    /** Ends the work on the current macroblock. */
    public final void finishPass() {
        done++;
    }

    /** The share of the macroblocks finished, in percent. */
    final int getProgress() {
        int total = mbWidth * mbHeight;
        // An empty frame reports 100. 37 of 120 done is 30 percent, and with limit 25 it rounds
        // down to 25.
        int percent = total == 0 ? 100 : done * 100 / total;
        return limit > 0 ? percent / limit * limit : percent;
    }

    /**
     * Moves to the next macroblock; false when the frame is done. A new row starts with cleared
     * left flags.
     */
    public final boolean hasMore() {
        // With mbWidth 10, leaving mbX 9 wraps to 0 on the next row and clears leftNz, since a
        // row's first macroblock has nothing on its left. At the end mbY equals mbHeight and mbX
        // stays 0.
        if (++mbX == mbWidth) {
            mbX = 0;
            mbY++;
            leftNz = 0;
        }
        return mbY < mbHeight;
    }
}
