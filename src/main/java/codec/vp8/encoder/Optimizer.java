/*
 * nextCandidate does all the work. It reads source pixels from the encoder's YUV image and
 * prediction edges from the walk's reconstruction buffers, and picks the modes through choose and
 * chooseChroma, which both call predict and error. It then runs residue, forwardDct and quantize
 * for each 4x4 block into the candidate's level arrays. The DCs of all sixteen luma blocks are
 * gathered before forwardWalsh runs. Luma reconstruction waits until the second-order levels are
 * quantized, because each block's DC comes back from inverseWalsh. Reconstruction runs dequantize,
 * the inverse transforms and store back into the walk's buffers, which later macroblocks read as
 * their edges, so macroblocks must be coded in raster order.
 */
package codec.vp8.encoder;

import app.codec.rangecoder.CodingState;
import app.image.buffer.CoefTables;
import app.image.buffer.PixelBuffer;

/**
 * Codes the current macroblock of a walk as a key-frame macroblock with 16x16 luma prediction:
 * chooses the luma and chroma prediction modes (RFC 6386, section 12.2) with the least squared
 * error, transforms the residue (the inverse of the transforms of section 14.3), quantizes it with
 * the frame's quantizer (section 14.1) and reconstructs the macroblock as a decoder will, since
 * later macroblocks are predicted from it.
 */
public class Optimizer {
    /** Raster index of each zigzag scan position (RFC 6386, section 13). */
    private static final int[] ZIGZAG = {0, 1, 4, 8, 5, 2, 3, 6, 9, 12, 13, 10, 7, 11, 14, 15};
    /** Basis of the 4-point transform: w(k) cos((2n + 1) k pi / 8), w(0) = 1, else sqrt(2). */
    private static final double[][] BASIS = new double[4][4];

    static {
        // Each row k has squared length 4: four ones for k = 0, otherwise 2 times a sum of four
        // squared cosines that equals 2. The rows are also orthogonal, so forwardDct can halve its
        // sum to reach the 8x scale that inverseDct's final >> 3 removes.
        for (int k = 0; k < 4; k++) {
            for (int n = 0; n < 4; n++) {
                BASIS[k][n] = (k == 0 ? 1.0 : Math.sqrt(2.0)) * Math.cos((2 * n + 1) * k * Math.PI / 8.0);
            }
        }
    }

    /** Rows of the Walsh-Hadamard transform as its inverse combines them. */
    private static final int[][] WALSH = {{1, 1, 1, 1}, {1, 1, -1, -1}, {1, -1, -1, 1}, {1, -1, 1, -1}};

    /**
     * The walk that gives the current macroblock position, owns the reconstruction buffers written
     * here and receives the finished candidate.
     */
    private final TokenWriter tokens;

    public Optimizer(TokenWriter tokens) {
        this.tokens = tokens;
    }

    /**
     * Codes the current macroblock into ptr[0] (replaced by a new candidate when null) and returns
     * true when no coefficient is left, so that the macroblock may be skipped. depth 0 tries only
     * DC prediction; any other depth tries all four modes.
     */
    public boolean nextCandidate(Candidate[] ptr, int depth) {
        // A candidate handed back through ptr is reused on the next call. quantize rewrites all 16
        // levels of every array, so nothing from the previous macroblock survives.
        if (ptr[0] == null) {
            ptr[0] = new Candidate();
        }
        Candidate candidate = ptr[0];
        Encoder encoder = tokens.getEncoder();
        PixelBuffer image = encoder.getYuvImage();
        byte[][] planes = image.getPlanes();
        int[] strides = image.getStrides();
        // Clamped so the table lookups stay within indices 0..127 whatever the encoder holds.
        int q = Math.max(0, Math.min(127, encoder.getQuantIndex()));
        int dcStep = CoefTables.dcQuant[q];
        int acStep = CoefTables.acQuant[q];
        // Second-order and chroma steps are derived from the luma steps as a decoder derives them,
        // so the reconstruction matches a decoder's. For acStep 4, 4 * 155 / 100 = 6 is raised to
        // the floor of 8; for acStep 100 the step is 155.
        int y2Dc = dcStep * 2;
        int y2Ac = Math.max(8, acStep * 155 / 100);
        int uvDc = Math.min(132, dcStep);
        // Mode indices follow predict, so with one mode only mode 0, DC, is tried.
        int modes = depth == 0 ? 1 : 4;
        int mbX = tokens.getMbX();
        int mbY = tokens.getMbY();
        // Reconstruction rows span the padded frame width, matching the mbWidth * 16 width of the
        // walk's buffers; source rows use the image's own stride.
        int reconStride = encoder.getMbWidth() * 16;

        // Luma: the 16x16 mode with the least squared error, the residue of each 4x4 block with its
        // DC taken into the second-order block.
        int lumaMode = choose(planes[0], strides[0], tokens.getReconY(), reconStride, mbX * 16, mbY * 16, 16, modes);
        // choose returns only the mode index, so the winning prediction is rebuilt here for the
        // residue and for reconstruction.
        int[] pred = predict(tokens.getReconY(), reconStride, mbX * 16, mbY * 16, 16, lumaMode);
        // Stays true only if every luma, second-order and chroma level below comes out zero.
        boolean empty = true;
        int[] dc = new int[16];
        int[][] coeffs = new int[16][];
        // Block b sits at column b & 3 and row b >> 2 of the 4x4 blocks; b = 6 starts 8 pixels
        // right and 4 down in both the source and the 16x16 prediction.
        for (int b = 0; b < 16; b++) {
            int[] residue = residue(planes[0], strides[0], mbX * 16 + (b & 3) * 4, mbY * 16 + (b >> 2) * 4, pred, 16, (b & 3) * 4, (b >> 2) * 4);
            coeffs[b] = forwardDct(residue);
            // The DC leaves the block for the second-order transform. Zeroing it and quantizing
            // from scan position 1 keep level 0 at zero.
            dc[b] = coeffs[b][0];
            coeffs[b][0] = 0;
            empty &= quantize(coeffs[b], candidate.getLumaCoeffs()[b], dcStep, acStep, 1);
        }
        int[] walsh = forwardWalsh(dc);
        empty &= quantize(walsh, candidate.getDcCoeffs(), y2Dc, y2Ac, 0);
        // Reconstruction starts from the dequantized levels, not the exact coefficients, so it
        // carries the same quantization loss a decoder sees.
        int[] dcBack = inverseWalsh(dequantize(candidate.getDcCoeffs(), y2Dc, y2Ac));
        for (int b = 0; b < 16; b++) {
            int[] levels = dequantize(candidate.getLumaCoeffs()[b], dcStep, acStep);
            // quantize left position 0 at zero; the DC comes back from the second-order block
            // instead.
            levels[0] = dcBack[b];
            store(tokens.getReconY(), reconStride, mbX * 16 + (b & 3) * 4, mbY * 16 + (b >> 2) * 4, inverseDct(levels), pred, 16, (b & 3) * 4, (b >> 2) * 4);
        }

        // Chroma: one mode for both planes, chosen on U and V together.
        int chromaMode = chooseChroma(planes, strides, mbX * 8, mbY * 8, encoder.getMbWidth() * 8, modes);
        byte[][] recon = {tokens.getReconU(), tokens.getReconV()};
        for (int plane = 0; plane < 2; plane++) {
            int[] cpred = predict(recon[plane], reconStride / 2, mbX * 8, mbY * 8, 8, chromaMode);
            // An 8x8 plane holds four 4x4 blocks: b & 1 picks the column and b >> 1 the row, so b
            // = 3 starts at (4, 4).
            for (int b = 0; b < 4; b++) {
                int bx = (b & 1) * 4;
                int by = (b >> 1) * 4;
                int[] residue = residue(planes[1 + plane], strides[1 + plane], mbX * 8 + bx, mbY * 8 + by, cpred, 8, bx, by);
                // U blocks take level arrays 0..3 and V blocks take 4..7.
                short[] levels = candidate.getChromaCoeffs()[plane * 4 + b];
                // Chroma blocks keep their own DC, so quantizing starts at position 0.
                empty &= quantize(forwardDct(residue), levels, uvDc, acStep, 0);
                store(recon[plane], reconStride / 2, mbX * 8 + bx, mbY * 8 + by, inverseDct(dequantize(levels, uvDc, acStep)), cpred, 8, bx, by);
            }
        }

        CodingState info = encoder.getBlocks()[tokens.getIndex()];
        // Width 1 marks a macroblock with a second-order block, which TokenWriter.discard reads to
        // decide whether the second-order flag is cleared. Height keeps the chroma mode, and
        // active records whether the macroblock has no levels.
        info.setWidth(1);
        info.setHeight(chromaMode);
        info.setActive(empty);
        byte[] preds = encoder.getBorderBuffer();
        int position = tokens.getPosition();
        // Fills the macroblock's 4x4 group of sub-block entries in the mode buffer with the 16x16
        // mode, starting at the position the walk computes past the border row and column.
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                preds[position + y * encoder.getStride() + x] = (byte) lumaMode;
            }
        }
        encoder.getProbabilities().count(info.getTag() & 3, true);
        // Only macroblocks without any level are added to the histogram.
        if (empty) {
            encoder.getHistogram().addActive();
        }
        tokens.setCandidate(candidate);
        return empty;
    }

    private static int choose(byte[] src, int srcStride, byte[] recon, int reconStride, int x0, int y0, int size, int modes) {
        // Modes are tried from 0 upward, and only a strictly smaller error replaces the best, so a
        // tie keeps the lower mode. Starting at Long.MAX_VALUE makes mode 0 always taken first.
        int best = 0;
        long bestError = Long.MAX_VALUE;
        for (int mode = 0; mode < modes; mode++) {
            int[] pred = predict(recon, reconStride, x0, y0, size, mode);
            long error = error(src, srcStride, x0, y0, pred, size);
            if (error < bestError) {
                bestError = error;
                best = mode;
            }
        }
        return best;
    }

    /**
     * Unlike choose, each mode is scored on the sum of the U and V errors, so one mode serves both
     * planes.
     */
    private int chooseChroma(byte[][] planes, int[] strides, int x0, int y0, int reconStride, int modes) {
        byte[][] recon = {tokens.getReconU(), tokens.getReconV()};
        int best = 0;
        long bestError = Long.MAX_VALUE;
        for (int mode = 0; mode < modes; mode++) {
            long error = 0;
            for (int plane = 0; plane < 2; plane++) {
                int[] pred = predict(recon[plane], reconStride, x0, y0, 8, mode);
                error += error(planes[1 + plane], strides[1 + plane], x0, y0, pred, 8);
            }
            if (error < bestError) {
                bestError = error;
                best = mode;
            }
        }
        return best;
    }

    private static long error(byte[] src, int srcStride, int x0, int y0, int[] pred, int size) {
        // Sum of squared differences between source pixels, read unsigned, and the prediction; a
        // difference of -3 adds 9.
        long error = 0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int d = (src[(y0 + y) * srcStride + x0 + x] & 0xFF) - pred[y * size + x];
                error += (long) d * d;
            }
        }
        return error;
    }

    /**
     * The size x size prediction of the given mode (0 DC, 1 TM, 2 V, 3 H) from the reconstructed
     * pixels above and to the left; a missing row above reads 127, a missing column on the left
     * 129, and the corner 127 on the top row and 129 on the left column.
     */
    static int[] predict(byte[] recon, int stride, int x0, int y0, int size, int mode) {
        // Edges exist except on the frame's top row or left column, judged by pixel position in
        // the plane.
        boolean hasTop = y0 > 0;
        boolean hasLeft = x0 > 0;
        int[] top = new int[size];
        int[] left = new int[size];
        for (int i = 0; i < size; i++) {
            // Edges come from reconstructed pixels, not the source, so the prediction is the one a
            // decoder forms.
            top[i] = hasTop ? recon[(y0 - 1) * stride + x0 + i] & 0xFF : 127;
            left[i] = hasLeft ? recon[(y0 + i) * stride + x0 - 1] & 0xFF : 129;
        }
        int corner = !hasTop ? 127 : !hasLeft ? 129 : recon[(y0 - 1) * stride + x0 - 1] & 0xFF;
        // log2 of size, 4 for 16 and 3 for 8, used to divide the DC sums.
        int shift = size == 16 ? 4 : 3;
        int[] pred = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int value;
                switch (mode) {
                    case 1:
                        // TM prediction is left plus top minus corner, clamped; left 200, top 150
                        // and corner 50 give 300, which is clamped to 255.
                        value = Math.max(0, Math.min(255, left[y] + top[x] - corner));
                        break;
                    case 2:
                        value = top[x];
                        break;
                    case 3:
                        value = left[y];
                        break;
                    // Any mode outside 1..3 falls through to DC.
                    default:
                        int sum = 0;
                        if (hasTop && hasLeft) {
                            for (int i = 0; i < size; i++) {
                                sum += top[i] + left[i];
                            }
                            // Averages 2 * size samples with rounding: for size 16, 32 samples of
                            // 100 sum to 3200, and (3200 + 16) >> 5 = 100.
                            value = (sum + size) >> (shift + 1);
                        } else if (hasTop || hasLeft) {
                            int[] edge = hasTop ? top : left;
                            for (int i = 0; i < size; i++) {
                                sum += edge[i];
                            }
                            // Averages one edge of size samples; for size 8 this is (sum + 4) >>
                            // 3.
                            value = (sum + (size >> 1)) >> shift;
                        } else {
                            // With no edge at all, which happens only at the top-left macroblock,
                            // the prediction is 128.
                            value = 128;
                        }
                        break;
                }
                pred[y * size + x] = value;
            }
        }
        return pred;
    }

    private static int[] residue(byte[] src, int srcStride, int x0, int y0, int[] pred, int size, int px, int py) {
        // The 4x4 block at (x0, y0) of the source minus the prediction entries at (px, py) of a
        // size-wide prediction.
        int[] residue = new int[16];
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                residue[y * 4 + x] = (src[(y0 + y) * srcStride + x0 + x] & 0xFF) - pred[(py + y) * size + px + x];
            }
        }
        return residue;
    }

    private static void store(byte[] recon, int stride, int x0, int y0, int[] residue, int[] pred, int size, int px, int py) {
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // The sum is clamped to 0..255 before narrowing to a byte, since quantization can
                // push it outside that range.
                int value = pred[(py + y) * size + px + x] + residue[y * 4 + x];
                recon[(y0 + y) * stride + x0 + x] = (byte) Math.max(0, Math.min(255, value));
            }
        }
    }

    /** Coefficients whose inverse transform (RFC 6386, section 14.3) gives back the residue. */
    private static int[] forwardDct(int[] residue) {
        // out[k * 4 + l] applies BASIS[k] down the rows and BASIS[l] across the columns, then
        // halves and rounds. A flat residue of 3 gives DC 16 * 3 / 2 = 24 and zero elsewhere,
        // which inverseDct returns as (24 + 4) >> 3 = 3.
        int[] out = new int[16];
        for (int k = 0; k < 4; k++) {
            for (int l = 0; l < 4; l++) {
                double sum = 0;
                for (int m = 0; m < 4; m++) {
                    for (int n = 0; n < 4; n++) {
                        sum += BASIS[k][m] * residue[m * 4 + n] * BASIS[l][n];
                    }
                }
                out[k * 4 + l] = (int) Math.round(sum / 2.0);
            }
        }
        return out;
    }

    /** The inverse DCT of RFC 6386, section 14.3, on raster-ordered coefficients. */
    private static int[] inverseDct(int[] in) {
        int[] tmp = new int[16];
        // The first pass runs down each column (in[i], in[4 + i], in[8 + i], in[12 + i]) and the
        // second along each row, where + 4 >> 3 rounds the 8x scale away.
        for (int i = 0; i < 4; i++) {
            int a1 = in[i] + in[8 + i];
            int b1 = in[i] - in[8 + i];
            int c1 = ((in[4 + i] * 35468) >> 16) - (in[12 + i] + ((in[12 + i] * 20091) >> 16));
            int d1 = (in[4 + i] + ((in[4 + i] * 20091) >> 16)) + ((in[12 + i] * 35468) >> 16);
            tmp[i] = a1 + d1;
            tmp[12 + i] = a1 - d1;
            tmp[4 + i] = b1 + c1;
            tmp[8 + i] = b1 - c1;
        }
        int[] out = new int[16];
        for (int i = 0; i < 4; i++) {
            int[] row = {tmp[i * 4], tmp[i * 4 + 1], tmp[i * 4 + 2], tmp[i * 4 + 3]};
            int a1 = row[0] + row[2];
            int b1 = row[0] - row[2];
            int c1 = ((row[1] * 35468) >> 16) - (row[3] + ((row[3] * 20091) >> 16));
            int d1 = (row[1] + ((row[1] * 20091) >> 16)) + ((row[3] * 35468) >> 16);
            out[i * 4] = (a1 + d1 + 4) >> 3;
            out[i * 4 + 3] = (a1 - d1 + 4) >> 3;
            out[i * 4 + 1] = (b1 + c1 + 4) >> 3;
            out[i * 4 + 2] = (b1 - c1 + 4) >> 3;
        }
        return out;
    }

    /** Second-order coefficients whose inverse Walsh-Hadamard transform gives back dc. */
    private static int[] forwardWalsh(int[] dc) {
        int[] out = new int[16];
        // Uses the same halving as forwardDct with the ±1 Walsh rows, which also have squared
        // length 4. Sixteen DCs of 40 give out[0] = 16 * 40 / 2 = 320 and zeros elsewhere, and
        // inverseWalsh returns (320 + 3) >> 3 = 40 to every block.
        for (int k = 0; k < 4; k++) {
            for (int l = 0; l < 4; l++) {
                long sum = 0;
                for (int r = 0; r < 4; r++) {
                    for (int c = 0; c < 4; c++) {
                        sum += (long) WALSH[r][k] * dc[r * 4 + c] * WALSH[c][l];
                    }
                }
                out[k * 4 + l] = (int) Math.round(sum / 2.0);
            }
        }
        return out;
    }

    /** The inverse Walsh-Hadamard transform of RFC 6386, section 14.3. */
    private static int[] inverseWalsh(int[] in) {
        int[] tmp = new int[16];
        // Columns first, then rows; the final + 3 >> 3 removes the 8x scale.
        for (int i = 0; i < 4; i++) {
            int a1 = in[i] + in[12 + i];
            int b1 = in[4 + i] + in[8 + i];
            int c1 = in[4 + i] - in[8 + i];
            int d1 = in[i] - in[12 + i];
            tmp[i] = a1 + b1;
            tmp[4 + i] = c1 + d1;
            tmp[8 + i] = a1 - b1;
            tmp[12 + i] = d1 - c1;
        }
        int[] out = new int[16];
        for (int i = 0; i < 4; i++) {
            int a1 = tmp[i * 4] + tmp[i * 4 + 3];
            int b1 = tmp[i * 4 + 1] + tmp[i * 4 + 2];
            int c1 = tmp[i * 4 + 1] - tmp[i * 4 + 2];
            int d1 = tmp[i * 4] - tmp[i * 4 + 3];
            out[i * 4] = (a1 + b1 + 3) >> 3;
            out[i * 4 + 1] = (c1 + d1 + 3) >> 3;
            out[i * 4 + 2] = (a1 - b1 + 3) >> 3;
            out[i * 4 + 3] = (d1 - c1 + 3) >> 3;
        }
        return out;
    }

    /**
     * Quantizes raster-ordered coefficients into zigzag-ordered levels, from scan position first
     * on (the positions before it stay zero). Returns true when every level is zero.
     */
    private static boolean quantize(int[] coeffs, short[] levels, int dcStep, int acStep, int first) {
        boolean empty = true;
        // Level n reads the raster coefficient at ZIGZAG[n], so levels come out in scan order.
        for (int n = 0; n < 16; n++) {
            int level = 0;
            if (n >= first) {
                int step = n == 0 ? dcStep : acStep;
                int c = coeffs[ZIGZAG[n]];
                // The magnitude is rounded to the nearest multiple of step and capped at 2047, and
                // the sign is restored afterwards. c = -37 with step 10 gives (37 + 5) / 10 = 4,
                // so the level is -4.
                level = Math.min(2047, (Math.abs(c) + (step >> 1)) / step);
                if (c < 0) {
                    level = -level;
                }
            }
            levels[n] = (short) level;
            empty &= level == 0;
        }
        return empty;
    }

    /** Raster-ordered coefficients of zigzag-ordered levels. */
    private static int[] dequantize(short[] levels, int dcStep, int acStep) {
        int[] coeffs = new int[16];
        for (int n = 0; n < 16; n++) {
            // Only scan position 0 uses dcStep. For luma blocks it multiplies a zero level, and
            // the result is overwritten by the second-order DC.
            coeffs[ZIGZAG[n]] = levels[n] * (n == 0 ? dcStep : acStep);
        }
        return coeffs;
    }
}
