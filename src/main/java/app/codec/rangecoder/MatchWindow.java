/*
 * Builds the intra prediction tables and implements the 4x4 predictors, each writing a block in
 * place from already decoded neighbours in the same buffer. The constructor fills three arrays of
 * operation objects, each built with this instance, whose positions are the mode numbers, and the
 * getters return those arrays without copying. Every 4x4 predictor first snapshots its neighbours
 * with edges, then computes each pixel with the rounded averages avg2 and avg3 and stores it with
 * put. The above-right pixels come from a separate array and offset, which the caller supplies
 * even when they lie outside block.
 */
package app.codec.rangecoder;

/**
 * The VP8 intra predictors (RFC 6386, 12) in the tables MacroblockReconstructor indexes by mode.
 * The 16x16 luma and 8x8 chroma tables are indexed 0 DC, 1 horizontal, 2 vertical, 3 TrueMotion,
 * 4 DC from the left only, 5 DC from above only, 6 fill 128, 7 fill 127, 8 fill 129. The 4x4
 * table is indexed 0 vertical, 1 horizontal (both smoothed by their neighbours), 2 DC, 3 down-left,
 * 4 down-right, 5 vertical-right, 6 horizontal-down, 7 vertical-left, 8 horizontal-up,
 * 9 TrueMotion, 10 vertical and 14 horizontal without smoothing, 12 fill 127, 13 fill 129; VP8
 * never asks for 11.
 */
public class MatchWindow extends SegmentCoder {

    /** A whole-block predictor under a third name. */
    public abstract static class CopyOp extends RunCopyOp {
    }

    /** A whole-block predictor under a fourth name. */
    public abstract static class RowFillOp extends RunCopyOp {
    }

    /**
     * Built once in the constructor and returned by getLumaOps as is; each position is the luma
     * mode number.
     */
    private final RunCopyOp[] lumaOps;
    private final RunCopyOp[] chromaOps;
    /**
     * Fifteen entries, with index 11 holding null, so only the other indices may be applied.
     */
    private final ByteCopyOp[] subblockOps;

    /**
     * The order within each array is the mode number, so moving an entry changes which prediction
     * that mode gets.
     */
    public MatchWindow() {
        lumaOps = new RunCopyOp[] {new MatchWindowDelegate0(this, this), new MatchWindowDelegate2(this, this),
                new MatchWindowDelegate4(this, this), new MatchWindowDelegate5(this, this),
                new MatchWindowDelegate7(this, this), new MatchWindowDelegate9(this, this),
                new RunCopyAdapter(this, this), new RowForwarder(this, this), new RowFillForwarder(this, this)};
        chromaOps = new RunCopyOp[] {new SegmentForwardB2(this), new SegmentForwardC2(this, this),
                new SegmentForwardD2(this, this), new SegmentForwardE0(this, this),
                new SegmentForwardE1(this, this), new SegmentForwardE2(this, this),
                new SegmentForwardF0(this, this), new SegmentForwardF1(this, this), new SegmentForwardF2(this, this)};
        subblockOps = new ByteCopyOp[] {new MatchWindowDelegate1(this, this), new MatchWindowDelegate3(this, this),
                new MatchWindowDelegate6(this, this), new MatchWindowDelegate8(this, this),
                new MatchWindowDelegate10(this, this), new MatchWindowDelegate11(this, this),
                new ByteCopyAdapterA(this, this), new ByteCopyAdapterB(this, this), new ByteCopyAdapterC(this, this),
                new BlockFilterForwarder(this, this), new PlaneCopyForwarder(this, this), null,
                new RegionCopyForwarder(this, this), new SegmentForwardA2(this, this),
                new ByteCopyOp() {
                    // Index 14 uses only the left column, through predictHorizontal with size 4;
                    // the above-right arguments are not read.
                    @Override
                    public void apply(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
                        predictHorizontal(block, offset, stride, 4);
                    }
                }};
    }

    /** The 16x16 luma predictors. */
    RunCopyOp[] getLumaOps() {
        return lumaOps;
    }

    /** The 8x8 chroma predictors. */
    RunCopyOp[] getChromaOps() {
        return chromaOps;
    }

    /** The 4x4 subblock predictors. */
    ByteCopyOp[] getSubblockOps() {
        return subblockOps;
    }

    /** 16x16 DC. */
    void predictLumaDc(byte[] buf, int offset, int stride) {
        // The two flags select the row above and the left column, as the DC-left and DC-top
        // variants below show; here both are used.
        predictDc(buf, offset, stride, 16, true, true);
    }

    /** 16x16 horizontal. */
    void predictLumaHorizontal(byte[] buf, int offset, int stride) {
        predictHorizontal(buf, offset, stride, 16);
    }

    /** 16x16 vertical. */
    void predictLumaVertical(byte[] buf, int offset, int stride) {
        predictVertical(buf, offset, stride, 16);
    }

    /** 16x16 TrueMotion. */
    void predictLumaTrueMotion(byte[] buf, int offset, int stride) {
        predictTrueMotion(buf, offset, stride, 16);
    }

    /** 16x16 DC from the left column alone. */
    void predictLumaDcLeft(byte[] buf, int offset, int stride) {
        predictDc(buf, offset, stride, 16, false, true);
    }

    /** 16x16 DC from the row above alone. */
    void predictLumaDcTop(byte[] buf, int offset, int stride) {
        predictDc(buf, offset, stride, 16, true, false);
    }

    /** 16x16 filled with 128. */
    static void fillLuma128(MatchWindow window, byte[] buf, int offset, int stride) {
        fill(buf, offset, stride, 16, 16, 128);
    }

    /** 16x16 filled with 127. */
    void fillLuma127(byte[] buf, int offset, int stride) {
        fill(buf, offset, stride, 16, 16, 127);
    }

    /** 16x16 filled with 129. */
    void fillLuma129(byte[] buf, int offset, int stride) {
        fill(buf, offset, stride, 16, 16, 129);
    }

    /** 4x4 vertical, each pixel above smoothed with its two neighbours. */
    void predictSubblockVerticalSmoothed(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
        // above(e, 4) is the first above-right pixel and above(e, -1) is the corner, so both must
        // be valid. Each row gets the same smoothed values; e.g. above pixels 10, 20 and 30 give
        // (10 + 40 + 30 + 2) >> 2 = 20.
        int[] e = edges(block, offset, aboveRight, aboveRightOffset, stride, true);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                put(block, offset, stride, x, y, avg3(above(e, x - 1), above(e, x), above(e, x + 1)));
            }
        }
    }

    /** 4x4 horizontal, each left pixel smoothed with its two neighbours (the last with itself). */
    void predictSubblockHorizontalSmoothed(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
        int[] e = edges(block, offset, aboveRight, aboveRightOffset, stride, true);
        for (int y = 0; y < 4; y++) {
            // Row 0 smooths with the corner, and row 3 counts left pixel 3 twice; e.g. left pixels
            // 40 and 80 give (40 + 160 + 80 + 2) >> 2 = 70.
            int value = avg3(left(e, y - 1), left(e, y), left(e, Math.min(y + 1, 3)));
            for (int x = 0; x < 4; x++) {
                put(block, offset, stride, x, y, value);
            }
        }
    }

    /** 4x4 DC: the rounded mean of the 4 pixels above and the 4 to the left. */
    void predictSubblockDc(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
        int[] e = edges(block, offset, aboveRight, aboveRightOffset, stride, true);
        // The 4 rounds the sum of eight pixels before the division by 8; e.g. a total of 1020
        // gives 1024 >> 3 = 128.
        int sum = 4;
        for (int i = 0; i < 4; i++) {
            sum += above(e, i) + left(e, i);
        }
        fill(block, offset, stride, 4, 4, sum >> 3);
    }

    /** 4x4 down-left, along the diagonals from the row above and the pixels right of it. */
    void predictSubblockDownLeft(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
        int[] e = edges(block, offset, aboveRight, aboveRightOffset, stride, true);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // x + y picks the diagonal. Only the bottom-right pixel (i = 6) repeats above
                // pixel 7, because above(e, 8) would read past the edge array.
                int i = x + y;
                int value = i == 6 ? avg3(above(e, 6), above(e, 7), above(e, 7))
                        : avg3(above(e, i), above(e, i + 1), above(e, i + 2));
                put(block, offset, stride, x, y, value);
            }
        }
    }

    /** 4x4 down-right, along the diagonals through the left column, the corner and the row above. */
    void predictSubblockDownRight(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
        int[] e = edges(block, offset, aboveRight, aboveRightOffset, stride, true);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // i runs from 1 at the bottom-left to 7 at the top-right, so each diagonal
                // averages three consecutive edge entries; e.g. the top-left pixel uses left 0,
                // the corner and above 0.
                int i = 4 + x - y;
                put(block, offset, stride, x, y, avg3(e[i - 1], e[i], e[i + 1]));
            }
        }
    }

    /** 4x4 vertical-right: two rows per pixel step to the right of vertical. */
    void predictSubblockVerticalRight(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
        int[] e = edges(block, offset, aboveRight, aboveRightOffset, stride, true);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // z = 2x - y sorts the pixels: even non-negative z are two-pixel averages of the
                // row above, odd positive z three-pixel ones, z = -1 is the corner blend, and only
                // rows 2 and 3 of column 0 (z below -1) come from the left column.
                int z = 2 * x - y;
                int i = x - (y >> 1);
                int value;
                if (z >= 0 && (z & 1) == 0) {
                    value = avg2(above(e, i - 1), above(e, i));
                } else if (z > 0) {
                    value = avg3(above(e, i - 2), above(e, i - 1), above(e, i));
                } else if (z == -1) {
                    value = avg3(left(e, 0), above(e, -1), above(e, 0));
                } else {
                    value = avg3(left(e, y - 1), left(e, y - 2), left(e, y - 3));
                }
                put(block, offset, stride, x, y, value);
            }
        }
    }

    /** 4x4 horizontal-down: two columns per pixel step below horizontal. */
    static void predictSubblockHorizontalDown(MatchWindow window, byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
        int[] e = edges(block, offset, aboveRight, aboveRightOffset, stride, true);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // The same scheme with rows and columns swapped: z below -1 occurs only at columns
                // 2 and 3 of row 0, which take their values from the row above.
                int z = 2 * y - x;
                int i = y - (x >> 1);
                int value;
                if (z >= 0 && (z & 1) == 0) {
                    value = avg2(left(e, i - 1), left(e, i));
                } else if (z > 0) {
                    value = avg3(left(e, i - 2), left(e, i - 1), left(e, i));
                } else if (z == -1) {
                    value = avg3(left(e, 0), above(e, -1), above(e, 0));
                } else {
                    value = avg3(above(e, x - 1), above(e, x - 2), above(e, x - 3));
                }
                put(block, offset, stride, x, y, value);
            }
        }
    }

    /** 4x4 vertical-left: half a pixel to the left per row, with VP8's own last two pixels. */
    static void predictSubblockVerticalLeft(MatchWindow window, byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
        int[] e = edges(block, offset, aboveRight, aboveRightOffset, stride, true);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // Even rows are two-pixel averages and odd rows three-pixel ones, shifting one
                // pixel right every two rows; the right column of rows 2 and 3 uses the fixed
                // averages instead.
                int i = x + (y >> 1);
                int value;
                if (x == 3 && y == 2) {
                    value = avg3(above(e, 4), above(e, 5), above(e, 6));
                } else if (x == 3 && y == 3) {
                    value = avg3(above(e, 5), above(e, 6), above(e, 7));
                } else if ((y & 1) == 0) {
                    value = avg2(above(e, i), above(e, i + 1));
                } else {
                    value = avg3(above(e, i), above(e, i + 1), above(e, i + 2));
                }
                put(block, offset, stride, x, y, value);
            }
        }
    }

    /** 4x4 horizontal-up: from the left column upwards, the bottom rows repeating its last pixel. */
    static void predictSubblockHorizontalUp(MatchWindow window, byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
        // Passing false skips the row above, so only the left entries of e are filled, and only
        // they are read.
        int[] e = edges(block, offset, aboveRight, aboveRightOffset, stride, false);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // z = x + 2y: above 5 (right half of row 2 and all of row 3) copies left pixel 3,
                // and 5 itself (row 1 column 3, row 2 column 1) counts left pixel 3 twice.
                int z = x + 2 * y;
                int i = y + (x >> 1);
                int value;
                if (z > 5) {
                    value = left(e, 3);
                } else if (z == 5) {
                    value = avg3(left(e, 2), left(e, 3), left(e, 3));
                } else if ((z & 1) == 0) {
                    value = avg2(left(e, i), left(e, i + 1));
                } else {
                    value = avg3(left(e, i), left(e, i + 1), left(e, i + 2));
                }
                put(block, offset, stride, x, y, value);
            }
        }
    }

    /** 4x4 TrueMotion. */
    void predictSubblockTrueMotion(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
        predictTrueMotion(block, offset, stride, 4);
    }

    /** 4x4 vertical without smoothing. */
    void predictSubblockVertical(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
        predictVertical(block, offset, stride, 4);
    }

    /** 4x4 filled with 127. */
    void fillSubblock127(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
        fill(block, offset, stride, 4, 4, 127);
    }

    /**
     * The edge of a 4x4 block, read before anything is written: 0..3 the left column from the
     * bottom up, 4 the pixel above-left, 5..8 the row above, 9..12 the pixels right of it. Without
     * withAbove only the left column is read (horizontal-up may sit on the frame's top row).
     */
    private static int[] edges(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride,
                               boolean withAbove) {
        // Thirteen entries in order from the bottom-left pixel to the last above-right one, so
        // down-right can average three consecutive indices.
        int[] e = new int[13];
        for (int y = 0; y < 4; y++) {
            // Left pixel y goes to index 3 - y, which puts the bottom-left pixel at index 0.
            e[3 - y] = block[offset + y * stride - 1] & 0xFF;
        }
        if (!withAbove) {
            return e;
        }
        for (int x = -1; x < 4; x++) {
            e[5 + x] = block[offset - stride + x] & 0xFF;
        }
        for (int x = 0; x < 4; x++) {
            // These four come from aboveRight rather than block, so they may lie in a different
            // buffer.
            e[9 + x] = aboveRight[aboveRightOffset + x] & 0xFF;
        }
        return e;
    }

    /** Pixel x of the row above; -1 is the corner, 4..7 the pixels right of the row. */
    private static int above(int[] e, int x) {
        // x ranges from -1 to 7, which maps to indices 4 to 12.
        return e[5 + x];
    }

    /** Pixel y of the left column; -1 is the corner. */
    private static int left(int[] e, int y) {
        // y from -1 to 3 maps to indices 4 down to 0; left(e, -1) and above(e, -1) both read the
        // corner at index 4.
        return e[3 - y];
    }

    /**
     * Rounds half up: avg2(10, 11) = 11.
     */
    private static int avg2(int a, int b) {
        return (a + b + 1) >> 1;
    }

    /**
     * Weights 1, 2, 1 with rounding: avg3(10, 20, 30) = (10 + 40 + 30 + 2) >> 2 = 20.
     */
    private static int avg3(int a, int b, int c) {
        return (a + 2 * b + c + 2) >> 2;
    }

    private static void put(byte[] block, int offset, int stride, int x, int y, int value) {
        // Every value here lies in 0..255 and is narrowed to a byte; the readers mask with 0xFF to
        // recover it.
        block[offset + y * stride + x] = (byte) value;
    }
}
