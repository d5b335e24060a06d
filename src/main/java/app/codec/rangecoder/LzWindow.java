/*
 * Supplies the decoder's pixel routines for inter prediction, residual reconstruction and edge
 * smoothing, all working in place on byte arrays addressed by offset and stride. The constructor
 * fills a three-level table of operation objects, each built with this instance, and getPredictors
 * hands that table out. The wrappers for each width and tap count all funnel into sixTap, which
 * runs filter once, or twice through a scratch block. fillPrediction and fillDcPrediction add a
 * 4x4 residual onto pixels that already hold the prediction, so the prediction has to be written
 * first, and both zero the coefficients they consume. The three loop filters move pixels into a
 * signed range centred at zero, test each position along the edge and rewrite only the positions
 * that pass.
 */
package app.codec.rangecoder;

import java.util.Arrays;

/**
 * The VP8 profile 0 signal routines (RFC 6386): the six-tap sub-pixel predictors (14.5), the
 * inverse DCT (14.3) and the normal and simple loop filters (15). The predictor table that
 * getPredictors hands out is indexed [size: 16, 8, 4][vertical extent][horizontal extent], where
 * the extent of a fraction is 0 for a whole pixel, 1 for the odd eighths (whose outer taps are
 * zero, so four taps are read) and 2 for the even ones (six taps). Each routine writes a block of
 * its width and the given height at dst from src moved by the eighth-pixel fractions mx and my.
 */
public class LzWindow extends BlockCoder {
    /** sqrt(2) * cos(pi / 8) - 1 in 16-bit fixed point (20091). */
    private static final int COS_PI8_SQRT2_MINUS1 = (int) Math.round((Math.sqrt(2) * Math.cos(Math.PI / 8) - 1) * 65536);
    /** sqrt(2) * sin(pi / 8) in 16-bit fixed point (35468). */
    private static final int SIN_PI8_SQRT2 = (int) Math.round(Math.sqrt(2) * Math.sin(Math.PI / 8) * 65536);

    /**
     * Built once per instance in the constructor and returned by getPredictors without copying, so
     * every caller shares these arrays and the operation objects in them.
     */
    private final LzCopyOp[][][] predictors;

    public LzWindow() {
        LzCopyOp[][] size16 = {
                {new PipelineForwardA0(this, this), new LzWindowDelegate0(this, this), new LzWindowDelegate1(this, this)},
                {new LzWindowDelegate2(this, this), new LzWindowDelegate3(this, this), new LzWindowDelegate4(this, this)},
                {new LzWindowDelegate5(this, this), new LzWindowDelegate6(this, this), new LzWindowDelegate7(this, this)}};
        LzCopyOp[][] size8 = {
                {new PipelineForwardA1(this, this), new LzWindowDelegate8(this, this), new LzWindowDelegate9(this, this)},
                {new LzWindowDelegate10(this, this), new LzWindowDelegate11(this, this), new LzWindowDelegate12(this, this)},
                {new LzWindowDelegate13(this, this), new LzCopyAdapterA(this, this), new LzCopyAdapterB(this, this)}};
        LzCopyOp[][] size4 = {
                {new PipelineForwardA2(this, this), new LzCopyAdapterC(this, this), new LzCopyAdapterD(this, this)},
                {new LzCopyAdapterE(this, this), new LzCopyAdapterF(this, this), new LzCopyAdapterG(this, this)},
                {new LzCopyAdapterH(this, this), new LoopFilterForwarder(this, this), new PredictorForwarder(this, this)}};
        // The outer order gives index 0 to the 16-wide rows, 1 to the 8-wide and 2 to the 4-wide;
        // swapping them would hand a caller asking for one width routines that write another.
        predictors = new LzCopyOp[][][] {size16, size8, size4};
    }

    /** The six-tap predictor table of profile 0. */
    @Override
    LzCopyOp[][][] getPredictors() {
        return predictors;
    }

    /** 16 wide: four taps across. */
    void sixTap16H4(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                     int height, int mx, int my) {
        // A vertical count of 0 sends sixTap down the single horizontal pass, so my is never read
        // here.
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 16, height, mx, my, 4, 0);
    }

    /** 16 wide: six taps across. */
    void sixTap16H6(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                  int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 16, height, mx, my, 6, 0);
    }

    /** 16 wide: four taps down. */
    void sixTap16V4(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        // A horizontal count of 0 means only the vertical pass runs, straight from src, and mx is
        // never read.
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 16, height, mx, my, 0, 4);
    }

    /** 16 wide: four taps across, four down. */
    void sixTap16H4V4(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        // Both counts are nonzero, so sixTap first filters height + 3 rows across into a scratch
        // block (one above the block, two below) and then filters down.
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 16, height, mx, my, 4, 4);
    }

    /** 16 wide: six taps across, four down. */
    void sixTap16H6V4(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                  int height, int mx, int my) {
        // Only the vertical count sets the extra rows, so this case also uses height + 3 scratch
        // rows, although each of them is filtered with six taps across.
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 16, height, mx, my, 6, 4);
    }

    /** 16 wide: six taps down. */
    void sixTap16V6(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                       int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 16, height, mx, my, 0, 6);
    }

    /** 16 wide: four taps across, six down. */
    void sixTap16H4V6(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 16, height, mx, my, 4, 6);
    }

    /** 16 wide: six taps across, six down. */
    void sixTap16H6V6(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                       int height, int mx, int my) {
        // Six taps each way read two rows above and three below, and two columns left and three
        // right: rows srcOffset - 2 * srcStride through srcOffset + (height + 2) * srcStride must
        // all lie in src.
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 16, height, mx, my, 6, 6);
    }

    /** 8 wide: four taps across. */
    void sixTap8H4(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                      int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 8, height, mx, my, 4, 0);
    }

    /** 8 wide: six taps across. */
    void sixTap8H6(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                   int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 8, height, mx, my, 6, 0);
    }

    /** 8 wide: four taps down. */
    void sixTap8V4(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                        int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 8, height, mx, my, 0, 4);
    }

    /** 8 wide: four taps across, four down. */
    void sixTap8H4V4(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                               int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 8, height, mx, my, 4, 4);
    }

    /** 8 wide: six taps across, four down. */
    void sixTap8H6V4(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                            int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 8, height, mx, my, 6, 4);
    }

    /** 8 wide: six taps down. */
    void sixTap8V6(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                      int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 8, height, mx, my, 0, 6);
    }

    /** 8 wide: four taps across, six down. */
    static void sixTap8H4V6(LzWindow window, byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset,
                             int srcStride, int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 8, height, mx, my, 4, 6);
    }

    /** 8 wide: six taps across, six down. */
    static void sixTap8H6V6(LzWindow window, byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset,
                            int srcStride, int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 8, height, mx, my, 6, 6);
    }

    /** 4 wide: four taps across. */
    static void sixTap4H4(LzWindow window, byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset,
                             int srcStride, int height, int mx, int my) {
        // Four taps across a 4-wide block read columns -1 through 5 of each source row.
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 4, height, mx, my, 4, 0);
    }

    /** 4 wide: six taps across. */
    static void sixTap4H6(LzWindow window, byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset,
                             int srcStride, int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 4, height, mx, my, 6, 0);
    }

    /** 4 wide: four taps down. */
    static void sixTap4V4(LzWindow window, byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset,
                             int srcStride, int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 4, height, mx, my, 0, 4);
    }

    /** 4 wide: four taps across, four down. */
    static void sixTap4H4V4(LzWindow window, byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset,
                            int srcStride, int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 4, height, mx, my, 4, 4);
    }

    /** 4 wide: six taps across, four down. */
    static void sixTap4H6V4(LzWindow window, byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset,
                             int srcStride, int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 4, height, mx, my, 6, 4);
    }

    /** 4 wide: six taps down. */
    static void sixTap4V6(LzWindow window, byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset,
                            int srcStride, int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 4, height, mx, my, 0, 6);
    }

    /** 4 wide: four taps across, six down. */
    void sixTap4H4V6(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                    int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 4, height, mx, my, 4, 6);
    }

    /** 4 wide: six taps across, six down. */
    void sixTap4H6V6(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                     int height, int mx, int my) {
        sixTap(dst, dstOffset, dstStride, src, srcOffset, srcStride, 4, height, mx, my, 6, 6);
    }

    /**
     * Six-tap interpolation: a pass across over the rows the vertical taps need (two above and
     * three below for six taps, one and two for four), each rounded and clamped to 0..255, then a
     * pass down. A tap count of 0 skips that direction.
     */
    private static void sixTap(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                               int width, int height, int mx, int my, int hTaps, int vTaps) {
        // The single-direction cases filter directly from src into dst with no scratch block; the
        // horizontal pass steps 1 between taps, the vertical one steps srcStride.
        if (vTaps == 0) {
            filter(dst, dstOffset, dstStride, src, srcOffset, srcStride, 1, width, height, Vp8Tables.SUBPEL_FILTERS[mx], hTaps);
        } else if (hTaps == 0) {
            filter(dst, dstOffset, dstStride, src, srcOffset, srcStride, srcStride, width, height, Vp8Tables.SUBPEL_FILTERS[my], vTaps);
        } else {
            // The vertical filter backs off two rows, and four taps drop the outermost one, so the
            // scratch block must start one or two rows above the block.
            int above = vTaps == 6 ? 2 : 1;
            // Example: height 16 with six vertical taps needs 21 scratch rows (2 above, 16, 3
            // below); with four taps it needs 19 (1 above, 16, 2 below).
            int rows = height + vTaps - 1;
            // The scratch block is packed at stride width, and a fresh array is allocated on every
            // call.
            byte[] temp = new byte[width * rows];
            // Starting above rows up makes scratch row 0 the filtered copy of source row -above;
            // these intermediate values are already rounded and clamped to bytes before the
            // vertical pass reads them.
            filter(temp, 0, width, src, srcOffset - above * srcStride, srcStride, 1, width, rows, Vp8Tables.SUBPEL_FILTERS[mx], hTaps);
            // Starting at scratch row above lines up with source row 0; filter's own two-row
            // back-off then reaches the first row it needs, since four taps skip tap 0. With four
            // taps, output row y reads scratch rows y through y + 3.
            filter(dst, dstOffset, dstStride, temp, above * width, width, width, width, height, Vp8Tables.SUBPEL_FILTERS[my], vTaps);
        }
    }

    /** One filter pass; step is the distance between taps, and four taps leave out the outer two. */
    private static void filter(byte[] dst, int dstOffset, int dstStride, byte[] src, int srcOffset, int srcStride,
                               int step, int width, int height, int[] taps, int count) {
        // Four taps use entries 1 to 4 of the six-entry tap row; the start offset still backs off
        // two steps, so entry k always lands on pixel k - 2 relative to the output position.
        int first = count == 6 ? 0 : 1;
        int last = count == 6 ? 5 : 4;
        for (int y = 0; y < height; y++) {
            int s = srcOffset + y * srcStride - 2 * step;
            int d = dstOffset + y * dstStride;
            // s moves one pixel per output column whatever step is, because output columns always
            // advance across the row.
            for (int x = 0; x < width; x++, s++) {
                // Starting at 64 rounds the later division by 128 to nearest; e.g. a weighted sum
                // of 12864 becomes 12928 >> 7 = 101.
                int sum = 64;
                for (int k = first; k <= last; k++) {
                    sum += taps[k] * (src[s + k * step] & 0xFF);
                }
                // VP8's six-tap filters include negative taps, so the rounded result can fall
                // below 0 or above 255 and has to be saturated.
                dst[d + x] = clamp255(sum >> 7);
            }
        }
    }

    /**
     * Adds the inverse DCT of the 16 dequantized coefficients in block (row-major) to the 4x4
     * pixels at offset, then clears block.
     */
    void fillPrediction(byte[] dst, int offset, short[] block, int stride) {
        // The column pass runs first and keeps full precision in temp; the single (x + 4) >> 3
        // rounding is applied only after the row pass.
        short[] temp = new short[16];
        for (int i = 0; i < 4; i++) {
            // i walks the columns: block[i], block[4 + i], block[8 + i] and block[12 + i] are one
            // column from top to bottom, and the results go back to the same positions in temp.
            int i0 = block[i];
            int i1 = block[4 + i];
            int i2 = block[8 + i];
            int i3 = block[12 + i];
            int a1 = i0 + i2;
            int b1 = i0 - i2;
            // c1 is i1 * sqrt(2)sin(pi/8) - i3 * sqrt(2)cos(pi/8) and d1 is i1 * sqrt(2)cos(pi/8)
            // + i3 * sqrt(2)sin(pi/8); the cosine factor exceeds 1, so it is applied as the value
            // plus mulCos of it.
            int c1 = mulSin(i1) - (i3 + mulCos(i3));
            int d1 = i1 + mulCos(i1) + mulSin(i3);
            temp[i] = (short) (a1 + d1);
            temp[4 + i] = (short) (b1 + c1);
            temp[8 + i] = (short) (b1 - c1);
            temp[12 + i] = (short) (a1 - d1);
        }
        // Row pass over temp; each result is rounded and added to the prediction pixel already in
        // dst.
        for (int row = 0; row < 4; row++) {
            int i0 = temp[row * 4];
            int i1 = temp[row * 4 + 1];
            int i2 = temp[row * 4 + 2];
            int i3 = temp[row * 4 + 3];
            int a1 = i0 + i2;
            int b1 = i0 - i2;
            int c1 = mulSin(i1) - (i3 + mulCos(i3));
            int d1 = i1 + mulCos(i1) + mulSin(i3);
            int p = offset + row * stride;
            // Example: a lone DC of 80 leaves 80 at the start of every temp row, and each row then
            // adds (80 + 4) >> 3 = 10 to all four pixels, which matches fillDcPrediction.
            dst[p] = clamp255((dst[p] & 0xFF) + ((a1 + d1 + 4) >> 3));
            dst[p + 1] = clamp255((dst[p + 1] & 0xFF) + ((b1 + c1 + 4) >> 3));
            dst[p + 2] = clamp255((dst[p + 2] & 0xFF) + ((b1 - c1 + 4) >> 3));
            dst[p + 3] = clamp255((dst[p + 3] & 0xFF) + ((a1 - d1 + 4) >> 3));
        }
        Arrays.fill(block, (short) 0);
    }

    /** The inverse DCT of a block whose only coefficient is the DC: adds (DC + 4) >> 3, clears it. */
    static void fillDcPrediction(byte[] dst, int offset, short[] block, int stride) {
        // The arithmetic shift floors negative values: a DC of -20 gives -16 >> 3 = -2, and -21
        // gives -17 >> 3 = -3.
        int dc = (block[0] + 4) >> 3;
        // Only block[0] is cleared, so this relies on the other fifteen coefficients already being
        // zero.
        block[0] = 0;
        for (int row = 0; row < 4; row++) {
            int p = offset + row * stride;
            for (int x = 0; x < 4; x++) {
                // Saturates the sum: a pixel of 250 plus 10 stores 255, and 3 minus 5 stores 0.
                dst[p + x] = clamp255((dst[p + x] & 0xFF) + dc);
            }
        }
    }

    /**
     * Fixed-point multiply by the sine constant: 100 gives 3546800 >> 16 = 54, and the shift
     * floors negatives, so -100 gives -55.
     */
    private static int mulSin(int value) {
        return (value * SIN_PI8_SQRT2) >> 16;
    }

    /**
     * Returns only the part of the product above 1: 100 gives 2009100 >> 16 = 30, so value +
     * mulCos(value) is about value * 1.3066.
     */
    private static int mulCos(int value) {
        return (value * COS_PI8_SQRT2_MINUS1) >> 16;
    }

    /**
     * Normal loop filter across a macroblock edge. offset is the first pixel past the edge (q0),
     * step the distance across the edge (1 for a vertical edge, the stride for a horizontal one)
     * and pitch the distance along it; count pixels along the edge are filtered.
     */
    void filterMacroblockEdge(byte[] buf, int offset, int step, int pitch, int count,
                              int edgeLimit, int interiorLimit, int hevThreshold) {
        // Each iteration reads four pixels on each side of the edge, so offset - 4 * step through
        // offset + 3 * step must lie inside buf at every position along the edge.
        for (int i = 0; i < count; i++, offset += pitch) {
            // signed maps 0..255 to -128..127, so the differences and clamps below work on a range
            // centred at zero.
            int p3 = signed(buf[offset - 4 * step]);
            int p2 = signed(buf[offset - 3 * step]);
            int p1 = signed(buf[offset - 2 * step]);
            int p0 = signed(buf[offset - step]);
            int q0 = signed(buf[offset]);
            int q1 = signed(buf[offset + step]);
            int q2 = signed(buf[offset + 2 * step]);
            int q3 = signed(buf[offset + 3 * step]);
            // Positions that fail the edge or interior test are left untouched.
            if (!shouldFilter(interiorLimit, edgeLimit, p3, p2, p1, p0, q0, q1, q2, q3)) {
                continue;
            }
            // With high variance next to the edge only p0 and q0 change, using the outer taps, and
            // the wider three-pixel adjustment below is skipped.
            if (highEdgeVariance(hevThreshold, p1, p0, q0, q1)) {
                adjustCommon(true, buf, offset, step, p1, p0, q0, q1);
                continue;
            }
            // w is about twice the step across the edge; the pixels move by 3/7, 2/7 and 1/7 of it.
            int w = clamp(clamp(p1 - q1) + 3 * (q0 - p0));
            // Example: p1 = p0 = -10 and q0 = q1 = 10 give w = clamp(-20 + 60) = 40, so a = (1080
            // + 63) >> 7 = 8 moves q0 to 2 and p0 to -2; then a = 6 for q1 and p1 and a = 3 for q2
            // and p2.
            int a = clamp((27 * w + 63) >> 7);
            // Every write uses the values read at the top of the iteration, and unsigned saturates
            // the result back into 0..255.
            buf[offset] = unsigned(q0 - a);
            buf[offset - step] = unsigned(p0 + a);
            a = clamp((18 * w + 63) >> 7);
            buf[offset + step] = unsigned(q1 - a);
            buf[offset - 2 * step] = unsigned(p1 + a);
            a = clamp((9 * w + 63) >> 7);
            buf[offset + 2 * step] = unsigned(q2 - a);
            buf[offset - 3 * step] = unsigned(p2 + a);
        }
    }

    /** Normal loop filter across an edge inside a macroblock; arguments as filterMacroblockEdge. */
    void filterSubblockEdge(byte[] buf, int offset, int step, int pitch, int count,
                            int edgeLimit, int interiorLimit, int hevThreshold) {
        // The tests match the macroblock edge, but here only p1, p0, q0 and q1 can change; p3, p2,
        // q2 and q3 feed only the interior test.
        for (int i = 0; i < count; i++, offset += pitch) {
            int p3 = signed(buf[offset - 4 * step]);
            int p2 = signed(buf[offset - 3 * step]);
            int p1 = signed(buf[offset - 2 * step]);
            int p0 = signed(buf[offset - step]);
            int q0 = signed(buf[offset]);
            int q1 = signed(buf[offset + step]);
            int q2 = signed(buf[offset + 2 * step]);
            int q3 = signed(buf[offset + 3 * step]);
            if (!shouldFilter(interiorLimit, edgeLimit, p3, p2, p1, p0, q0, q1, q2, q3)) {
                continue;
            }
            // hev decides both whether adjustCommon includes p1 - q1 and whether p1 and q1 are
            // moved afterwards.
            boolean hev = highEdgeVariance(hevThreshold, p1, p0, q0, q1);
            // p1 and q1 move by half of q0's shift, rounded up: a shift of 5 gives 3, and a shift
            // of -5 gives -2.
            int a = (adjustCommon(hev, buf, offset, step, p1, p0, q0, q1) + 1) >> 1;
            if (!hev) {
                buf[offset + step] = unsigned(q1 - a);
                buf[offset - 2 * step] = unsigned(p1 + a);
            }
        }
    }

    /** Simple loop filter across an edge (luma only); arguments as filterMacroblockEdge. */
    void filterSimpleEdge(byte[] buf, int offset, int step, int pitch, int count, int edgeLimit) {
        // Reads only two pixels on each side and has no interior or variance test; when the edge
        // test passes it always uses the outer taps.
        for (int i = 0; i < count; i++, offset += pitch) {
            int p1 = signed(buf[offset - 2 * step]);
            int p0 = signed(buf[offset - step]);
            int q0 = signed(buf[offset]);
            int q1 = signed(buf[offset + step]);
            if (Math.abs(p0 - q0) * 2 + (Math.abs(p1 - q1) >> 1) <= edgeLimit) {
                adjustCommon(true, buf, offset, step, p1, p0, q0, q1);
            }
        }
    }

    /**
     * True only when 2 * |p0 - q0| + |p1 - q1| / 2 is within edgeLimit and all three neighbouring
     * differences on each side are within interiorLimit. Example: p0 = p1 = -10 and q0 = q1 = 10
     * score 40 + 10 = 50.
     */
    private static boolean shouldFilter(int interiorLimit, int edgeLimit, int p3, int p2, int p1, int p0,
                                        int q0, int q1, int q2, int q3) {
        return Math.abs(p0 - q0) * 2 + (Math.abs(p1 - q1) >> 1) <= edgeLimit
                && Math.abs(p3 - p2) <= interiorLimit && Math.abs(p2 - p1) <= interiorLimit
                && Math.abs(p1 - p0) <= interiorLimit && Math.abs(q3 - q2) <= interiorLimit
                && Math.abs(q2 - q1) <= interiorLimit && Math.abs(q1 - q0) <= interiorLimit;
    }

    /**
     * High variance needs a difference strictly greater than threshold on either side; a
     * difference equal to it does not count.
     */
    private static boolean highEdgeVariance(int threshold, int p1, int p0, int q0, int q1) {
        return Math.abs(p1 - p0) > threshold || Math.abs(q1 - q0) > threshold;
    }

    /**
     * Moves p0 and q0 towards each other by about an eighth of 3 * (q0 - p0), plus p1 - q1 when
     * the outer taps are used; returns the amount q0 moved.
     */
    private static int adjustCommon(boolean useOuterTaps, byte[] buf, int offset, int step, int p1, int p0, int q0, int q1) {
        // The inner term and the total are both clamped, which keeps each step in the signed 8-bit
        // range; e.g. p1 - q1 = 200 contributes 127.
        int a = clamp((useOuterTaps ? clamp(p1 - q1) : 0) + 3 * (q0 - p0));
        // b rounds the other way when a / 8 is exactly half way.
        int b = clamp(a + 3) >> 3;
        // Example: a = 60 moves q0 by 64 >> 3 = 8 and p0 by 63 >> 3 = 7; a = 4 moves q0 by 1 and
        // p0 by 0.
        a = clamp(a + 4) >> 3;
        buf[offset] = unsigned(q0 - a);
        buf[offset - step] = unsigned(p0 + b);
        // The returned value is q0's shift, which filterSubblockEdge halves for p1 and q1.
        return a;
    }

    private static int signed(byte value) {
        return (value & 0xFF) - 128;
    }

    /**
     * Clamps before adding 128, so an out-of-range signed result saturates at 0 or 255 instead of
     * wrapping.
     */
    private static byte unsigned(int value) {
        return (byte) (clamp(value) + 128);
    }

    private static int clamp(int value) {
        return value < -128 ? -128 : (value > 127 ? 127 : value);
    }

    /**
     * Saturates before the byte cast, so 300 stores 255 instead of wrapping to 44, and -5 stores
     * 0.
     */
    static byte clamp255(int value) {
        return (byte) (value < 0 ? 0 : (value > 255 ? 255 : value));
    }
}
