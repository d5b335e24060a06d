/*
 * Codes one code-block per call. encode fills a bordered flag grid and magnitude arrays from the
 * signed indices. It then runs cleanup, significance and refinement passes from the top bit-plane
 * down, sending each decision either to the MQ coder or to the raw packer putRaw. After each pass
 * it decides whether the codeword segment ends there and records a cut point. At the end it clamps
 * those cut points to segment ends and makes them non-decreasing. Buffers and per-block state live
 * in fields between calls, so one instance codes one block at a time.
 */
package app.codec.scene2;

import app.codec.block.ArithDecoder;
import app.codec.block.ArithDecoderFactory;

import java.util.Arrays;

/**
 * The tier-1 coder of JPEG 2000 (ITU-T T.800 Annex D): codes the quantized coefficients of one
 * code-block bit-plane by bit-plane, from the most significant one down, in significance
 * propagation, magnitude refinement and cleanup passes, with the MQ coder and the contexts of
 * tables D.1 to D.4 (raw bits in the bypass mode). The code-block style switches of Table A.19
 * are all followed. For each pass it reports where the code-block's bytes may be cut after it and
 * how much the pass lowers the squared error, for the rate allocation.
 */
final class CodeBlockEncoder {
    /**
     * Style switches as single bits, tested against the style argument, so several can be combined
     * in one value.
     */
    static final int LAZY = 1;
    static final int RESET = 2;
    static final int TERMALL = 4;
    static final int VSC = 8;
    static final int PTERM = 16;
    static final int SEGSYM = 32;

    /**
     * Contexts of the run-length decision and of the two run-position bits in the cleanup pass;
     * contexts 0 to 16 serve significance, sign and refinement.
     */
    private static final int CTX_RL = 17;
    private static final int CTX_UNI = 18;

    /**
     * Per-coefficient bits in flags: SIG once significant, NEG for a negative value (set before
     * any coding), VISIT when this plane's significance pass coded it (cleared after cleanup),
     * REFINED after its first refinement bit.
     */
    private static final int SIG = 1;
    private static final int NEG = 2;
    private static final int VISIT = 4;
    private static final int REFINED = 8;

    /** What coding one code-block gave. */
    static final class Coded {
        /** The bit-planes coded (the magnitude bits of the largest coefficient). */
        int numbps;
        /** The coding passes. */
        int passes;
        /** The code-block's bytes, all its codeword segments one after the other. */
        byte[] data;
        /** Per pass: the bytes the code-block may be cut to after it. */
        int[] rates;
        /** Per pass: the squared error removed by the passes up to it, in index units. */
        double[] distortions;
        /** Per pass: whether its codeword segment ends with it. */
        boolean[] terms;
    }

    /**
     * One MQ coder for every segment; endSegment copies its output from mqBuffer starting at index
     * 1, after the byte that startSegment zeroes.
     */
    private final ArithDecoder mq = ArithDecoderFactory.create();
    /**
     * mqBuffer holds the open MQ segment and out all segments one after another; both grow
     * together to room and are reused across calls.
     */
    private byte[] mqBuffer = new byte[0];
    private byte[] out = new byte[0];
    private int outLength;

    private int width;
    private int height;
    private int stride;
    /**
     * flags has a one-cell border on every side (stride is width + 2), so neighbour reads at the
     * block's edges see zero instead of leaving the array.
     */
    private int[] flags;
    private int[] magnitudes;
    /**
     * The unrounded magnitudes that addGain measures the error against.
     */
    private double[] exact;
    private int orientation;
    private boolean vsc;
    private boolean reversible;
    private int style;
    private double gain;

    /**
     * Raw packer state: the bits gathered so far, how many there are, and the byte's capacity,
     * which drops to 7 after a 0xFF byte so that a 0 is stuffed.
     */
    private int rawByte;
    private int rawBits;
    private int rawCapacity;

    /**
     * Codes a code-block of width by height quantized coefficients (row by row, signed) of a
     * sub-band with the given orientation (0 LL, 1 HL, 2 LH, 3 HH). exact holds each coefficient's
     * magnitude before it was rounded down to an index (null when the indices are exact, as with
     * the reversible transform), for the error estimate. roiShift is the ROI scaling the values
     * already carry; the bypass mode counts its bit-planes from the code-block's own top one.
     */
    Coded encode(int[] values, double[] exact, int width, int height, int orientation, int style,
            boolean reversible, int roiShift) {
        this.width = width;
        this.height = height;
        this.stride = width + 2;
        this.orientation = orientation;
        this.style = style;
        this.vsc = (style & VSC) != 0;
        this.reversible = reversible;
        int size = width * height;
        // flags is allocated afresh on every call, so no SIG or NEG bits carry over from the
        // previous block.
        this.flags = new int[this.stride * (height + 2)];
        this.magnitudes = new int[size];
        this.exact = new double[size];
        int max = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int v = values[i];
                int m = v < 0 ? -v : v;
                this.magnitudes[i] = m;
                // Without exact values the error is measured against the integer magnitude, so
                // decoding every pass removes all of it.
                this.exact[i] = exact == null ? m : exact[i];
                if (v < 0) {
                    // The sign is flagged up front; only SIG decides when neighbours take it into
                    // account.
                    this.flags[(y + 1) * this.stride + x + 1] = NEG;
                }
                max = Math.max(max, m);
            }
        }
        Coded coded = new Coded();
        // The bit length of the largest magnitude: for example, a largest magnitude of 5 (binary
        // 101) gives 3 planes.
        coded.numbps = 32 - Integer.numberOfLeadingZeros(max);
        // The top plane gets only a cleanup pass and every other plane gets three, so 3 planes
        // give 7 passes; an all-zero block codes nothing and returns empty data.
        coded.passes = coded.numbps == 0 ? 0 : 3 * coded.numbps - 2;
        coded.rates = new int[coded.passes];
        coded.distortions = new double[coded.passes];
        coded.terms = new boolean[coded.passes];
        if (coded.passes == 0) {
            coded.data = new byte[0];
            return coded;
        }
        // At most about three decisions per coefficient and bit-plane, each at most 15 bits.
        int room = 6 * (coded.numbps + 1) * Math.max(size, 16) + 64;
        // Both buffers are replaced together, so out can always take every byte the MQ buffer
        // could hold.
        if (this.mqBuffer.length < room) {
            this.mqBuffer = new byte[room];
            this.out = new byte[room];
        }
        this.outLength = 0;
        // The bypass mode reckons its bit-planes without the ROI scaling (D.6).
        int lazyPlanes = coded.numbps - roiShift;
        boolean lazy = (style & LAZY) != 0;
        boolean termAll = (style & TERMALL) != 0;

        // Context states are initialised once per block, and the first segment is always MQ coded
        // because the top planes are never raw.
        this.mq.initMachine();
        int segmentStart = 0;
        boolean raw = false;
        startSegment(false);
        // Coding begins with cleanup (type 2) on the top plane; the types then cycle 0
        // significance, 1 refinement, 2 cleanup, and bp drops after each cleanup.
        int passType = 2;
        int bp = coded.numbps - 1;
        double total = 0;
        for (int pass = 0; pass < coded.passes; pass++) {
            // gain is reset for each pass while total accumulates, so distortions[pass] is the
            // error removed by passes 0 to pass together.
            this.gain = 0;
            switch (passType) {
                case 0:
                    significancePass(bp, raw);
                    break;
                case 1:
                    refinementPass(bp, raw);
                    break;
                default:
                    cleanupPass(bp);
                    break;
            }
            total += this.gain;
            coded.distortions[pass] = total;
            boolean last = pass == coded.passes - 1;
            boolean term;
            if (last || termAll) {
                term = true;
            } else if (lazy) {
                // In bypass mode a segment ends after the cleanup pass of plane lazyPlanes - 4,
                // and after every refinement and cleanup pass below it. For example, with
                // lazyPlanes 6 the bp 2 cleanup ends an MQ segment; on bp 1 the significance pass
                // opens a raw segment that ends after refinement, and the cleanup pass forms its
                // own MQ segment.
                term = (bp < lazyPlanes - 4 && passType > 0) || (bp == lazyPlanes - 4 && passType == 2);
            } else {
                term = false;
            }
            coded.terms[pass] = term;
            if (term) {
                endSegment(raw);
                // A terminated pass is cut exactly at the end of its segment.
                coded.rates[pass] = this.outLength;
                segmentStart = this.outLength;
            } else if (raw) {
                // In a raw segment a partly filled byte counts as a whole one.
                coded.rates[pass] = this.outLength + (this.rawBits > 0 ? 1 : 0);
            } else {
                // The bytes out so far, the one still open to a carry, and the at most four more a
                // decoder has read (C.3.4) when it has decoded this pass: it reads each byte 24 to
                // 26 renormalization shifts before the encoder puts it out.
                coded.rates[pass] = segmentStart + (int) ArithDecoder.lastPosition(this.mq) + 5;
            }
            // With RESET the contexts return to their initial states after every MQ-coded pass.
            if ((style & RESET) != 0 && !raw) {
                this.mq.initMachine();
            }
            if (++passType == 3) {
                passType = 0;
                bp--;
            }
            if (!last) {
                // Worked out after bp and passType have moved on, so it describes the coming pass;
                // the termination rule above ends a segment at each switch between raw and MQ
                // passes, so a new segment opens exactly where one closed.
                boolean nextRaw = lazy && bp < lazyPlanes - 4 && passType < 2;
                if (term) {
                    startSegment(nextRaw);
                }
                raw = nextRaw;
            }
        }
        coded.data = Arrays.copyOf(this.out, this.outLength);
        // A pass inside a segment may not be cut past the segment's end, nor on a 0xFF byte.
        int segmentEnd = this.outLength;
        // Walking backwards lets each unterminated pass see the end of the segment that holds it,
        // which is the rate of the next terminated pass.
        for (int pass = coded.passes - 1; pass >= 0; pass--) {
            if (coded.terms[pass]) {
                segmentEnd = coded.rates[pass];
            } else {
                int rate = Math.min(coded.rates[pass], segmentEnd);
                // For example, a rate of 40 whose byte at index 39 is 0xFF becomes 39.
                if (rate > 0 && (coded.data[rate - 1] & 0xFF) == 0xFF) {
                    rate--;
                }
                coded.rates[pass] = rate;
            }
        }
        // Estimated rates can exceed a later pass's rate; this makes them non-decreasing, so a
        // layer never gets a negative byte count.
        for (int pass = 1; pass < coded.passes; pass++) {
            coded.rates[pass] = Math.max(coded.rates[pass], coded.rates[pass - 1]);
        }
        return coded;
    }

    /**
     * A raw segment resets the packer; an MQ segment zeroes mqBuffer[0] and restarts the MQ coder
     * on mqBuffer.
     */
    private void startSegment(boolean raw) {
        if (raw) {
            this.rawByte = 0;
            this.rawBits = 0;
            this.rawCapacity = 8;
        } else {
            this.mqBuffer[0] = 0;
            this.mq.init(this.mqBuffer);
        }
    }

    /** Terminates the segment (C.2.9, D.4.2 or D.6) and appends its bytes. */
    private void endSegment(boolean raw) {
        if (raw) {
            // A capacity of 7 means the last full byte was 0xFF, so a stuffed 0 must still follow
            // even when no bits are pending.
            if (this.rawBits > 0 || this.rawCapacity == 7) {
                // Pads the last byte with 0, 1, 0, ... so that it never reads as 0xFF.
                int bit = 0;
                do {
                    putRaw(bit);
                    bit ^= 1;
                } while (this.rawBits > 0);
            }
            // Raw bytes already went straight to out, so nothing is copied.
            return;
        }
        // PTERM selects flushTail, otherwise flush; either way lastPosition then gives the
        // segment's length after byte 0.
        if ((this.style & PTERM) != 0) {
            this.mq.flushTail();
        } else {
            this.mq.flush();
        }
        int length = (int) ArithDecoder.lastPosition(this.mq);
        System.arraycopy(this.mqBuffer, 1, this.out, this.outLength, length);
        this.outLength += length;
    }

    /** One raw bit, with a stuffed 0 after each 0xFF byte (D.6). */
    private void putRaw(int bit) {
        this.rawByte = (this.rawByte << 1) | bit;
        if (++this.rawBits == this.rawCapacity) {
            this.out[this.outLength++] = (byte) this.rawByte;
            // After a 0xFF byte the next byte holds only 7 bits, so its top bit stays 0.
            this.rawCapacity = this.rawByte == 0xFF ? 7 : 8;
            this.rawByte = 0;
            this.rawBits = 0;
        }
    }

    /**
     * Selects the context's state, then passes the bit to the MQ coder under that context.
     */
    private void code(int context, int bit) {
        this.mq.selectState(context);
        this.mq.decodeSymbol(bit, context);
    }

    private boolean sig(int at) {
        return (this.flags[at] & SIG) != 0;
    }

    /** True when the row below row y is hidden by the vertically causal mode. */
    private boolean belowHidden(int y) {
        // (y & 3) == 3 marks the last row of a four-row stripe, for example y 7; the row below it
        // belongs to the next stripe.
        return this.vsc && (y & 3) == 3;
    }

    /** The significance context of Table D.1 (0 to 8). */
    private int zeroContext(int at, int y) {
        boolean hide = belowHidden(y);
        int s = this.stride;
        // h, v and d count significant horizontal, vertical and diagonal neighbours; the border
        // makes reads at the edges count as zero.
        int h = (sig(at - 1) ? 1 : 0) + (sig(at + 1) ? 1 : 0);
        int v = (sig(at - s) ? 1 : 0) + (!hide && sig(at + s) ? 1 : 0);
        int d = (sig(at - s - 1) ? 1 : 0) + (sig(at - s + 1) ? 1 : 0)
                + (!hide && sig(at + s - 1) ? 1 : 0) + (!hide && sig(at + s + 1) ? 1 : 0);
        // For HL bands the roles of h and v are swapped.
        if (this.orientation == 1) {
            int t = h;
            h = v;
            v = t;
        }
        // HH bands rank by diagonals first and then by h + v: for example, d 1 with hv 1 gives
        // context 4.
        if (this.orientation == 3) {
            int hv = h + v;
            if (d >= 3) {
                return 8;
            }
            if (d == 2) {
                return hv >= 1 ? 7 : 6;
            }
            if (d == 1) {
                return hv >= 2 ? 5 : hv == 1 ? 4 : 3;
            }
            return hv >= 2 ? 2 : hv;
        }
        // For LL and LH bands, for example, h 1, v 0 and d 2 give context 6, and no neighbours at
        // all give 0.
        if (h == 2) {
            return 8;
        }
        if (h == 1) {
            return v >= 1 ? 7 : d >= 1 ? 6 : 5;
        }
        if (v == 2) {
            return 4;
        }
        if (v == 1) {
            return 3;
        }
        return d >= 2 ? 2 : d;
    }

    private int contribution(int at) {
        int f = this.flags[at];
        if ((f & SIG) == 0) {
            return 0;
        }
        return (f & NEG) != 0 ? -1 : 1;
    }

    /** Codes the sign of the coefficient at, with the context and XOR bit of tables D.2 and D.3. */
    private void codeSign(int at, int y, boolean raw) {
        int negative = (this.flags[at] & NEG) != 0 ? 1 : 0;
        if (raw) {
            putRaw(negative);
            return;
        }
        int s = this.stride;
        // hc and vc are sums of neighbour signs clamped to -1..1; for example, a positive left and
        // a negative right neighbour give 0.
        int hc = Math.max(-1, Math.min(1, contribution(at - 1) + contribution(at + 1)));
        int vc = Math.max(-1, Math.min(1, contribution(at - s) + (belowHidden(y) ? 0 : contribution(at + s))));
        int context;
        int xor = 0;
        if (hc == 0) {
            context = vc == 0 ? 9 : 10;
            xor = vc < 0 ? 1 : 0;
        } else {
            // 12 + hc * vc gives 11, 12 or 13 (for example, hc 1 and vc -1 give 11). xor flips the
            // bit when the predicted sign is negative, so a negative coefficient beside negative
            // neighbours codes as 0.
            context = 12 + hc * vc;
            xor = hc < 0 ? 1 : 0;
        }
        code(context, negative ^ xor);
    }

    private boolean hasSignificantNeighbour(int at, int y) {
        int s = this.stride;
        boolean hide = belowHidden(y);
        // Uses the same eight neighbours as zeroContext, and drops the row below at stripe ends
        // under VSC.
        return sig(at - 1) || sig(at + 1) || sig(at - s) || sig(at - s - 1) || sig(at - s + 1)
                || (!hide && (sig(at + s) || sig(at + s - 1) || sig(at + s + 1)));
    }

    /** The value a decoder rebuilds from the magnitude bits known down to bit-plane bp. */
    private double rebuilt(int magnitude, int bp) {
        // For example, magnitude 13 (binary 1101) at bp 2 gives known 3 and a rebuilt value of (3
        // + 0.5) * 4 = 14, the middle of 12 to 15.
        int known = magnitude >> bp;
        if (known == 0) {
            return 0;
        }
        // At bp 0 of a reversible block every bit is known, so the value is exact and gets no half
        // step.
        if (bp == 0 && this.reversible) {
            return known;
        }
        return (known + 0.5) * (double) (1L << bp);
    }

    /** Counts the squared error removed when a coefficient's rebuilt value goes from before to after. */
    private void addGain(int index, double before, double after) {
        double x = this.exact[index];
        double a = x - before;
        double b = x - after;
        // Squared error before minus squared error after: for example, exact 13 going from 0 to 14
        // adds 169 - 1 = 168.
        this.gain += a * a - b * b;
    }

    private void becomeSignificant(int at, int index, int y, int bp, boolean raw) {
        // The sign follows the significance bit at once, and the gain counts the jump from 0 to
        // the midpoint value at this plane.
        codeSign(at, y, raw);
        this.flags[at] |= SIG;
        addGain(index, 0, rebuilt(this.magnitudes[index], bp));
    }

    private void significancePass(int bp, boolean raw) {
        // Scans stripes of four rows, column by column, from top to bottom within each column.
        for (int k = 0; k < this.height; k += 4) {
            for (int x = 0; x < this.width; x++) {
                for (int y = k; y < k + 4 && y < this.height; y++) {
                    int at = (y + 1) * this.stride + x + 1;
                    // Codes only insignificant coefficients that have a significant neighbour.
                    // VISIT keeps refinement and cleanup on this plane from coding them again. A
                    // coefficient that became significant earlier in this pass already counts as a
                    // neighbour.
                    if ((this.flags[at] & (SIG | VISIT)) != 0 || !hasSignificantNeighbour(at, y)) {
                        continue;
                    }
                    int index = y * this.width + x;
                    int bit = (this.magnitudes[index] >> bp) & 1;
                    if (raw) {
                        putRaw(bit);
                    } else {
                        code(zeroContext(at, y), bit);
                    }
                    if (bit != 0) {
                        becomeSignificant(at, index, y, bp, raw);
                    }
                    this.flags[at] |= VISIT;
                }
            }
        }
    }

    private void refinementPass(int bp, boolean raw) {
        for (int k = 0; k < this.height; k += 4) {
            for (int x = 0; x < this.width; x++) {
                for (int y = k; y < k + 4 && y < this.height; y++) {
                    int at = (y + 1) * this.stride + x + 1;
                    // Codes only coefficients that were significant before this plane's
                    // significance pass: SIG set and VISIT clear.
                    if ((this.flags[at] & (SIG | VISIT)) != SIG) {
                        continue;
                    }
                    int index = y * this.width + x;
                    int bit = (this.magnitudes[index] >> bp) & 1;
                    if (raw) {
                        putRaw(bit);
                    } else {
                        // Context 16 after the first refinement; before it, 15 with a significant
                        // neighbour and 14 without.
                        int context = (this.flags[at] & REFINED) != 0 ? 16
                                : hasSignificantNeighbour(at, y) ? 15 : 14;
                        code(context, bit);
                    }
                    this.flags[at] |= REFINED;
                    // The gain compares the value known one plane up with the value known at this
                    // plane.
                    addGain(index, rebuilt(this.magnitudes[index], bp + 1), rebuilt(this.magnitudes[index], bp));
                }
            }
        }
    }

    private void cleanupPass(int bp) {
        for (int k = 0; k < this.height; k += 4) {
            for (int x = 0; x < this.width; x++) {
                int start = k;
                // Run mode needs a full stripe of four rows; a shorter last stripe goes straight
                // to per-coefficient coding.
                if (k + 3 < this.height) {
                    boolean runMode = true;
                    for (int y = k; y < k + 4; y++) {
                        int at = (y + 1) * this.stride + x + 1;
                        // All four coefficients must still be uncoded and have no significant
                        // neighbour.
                        if ((this.flags[at] & (SIG | VISIT)) != 0 || hasSignificantNeighbour(at, y)) {
                            runMode = false;
                            break;
                        }
                    }
                    if (runMode) {
                        // run is the row offset of the first 1 bit; with none, a single 0 in
                        // CTX_RL covers the whole column of four.
                        int run = -1;
                        for (int y = k; y < k + 4; y++) {
                            if (((this.magnitudes[y * this.width + x] >> bp) & 1) != 0) {
                                run = y - k;
                                break;
                            }
                        }
                        code(CTX_RL, run < 0 ? 0 : 1);
                        if (run < 0) {
                            continue;
                        }
                        // The run position goes out as two bits, high bit first: for example, run
                        // 2 codes 1 and then 0.
                        code(CTX_UNI, run >> 1);
                        code(CTX_UNI, run & 1);
                        int y = k + run;
                        becomeSignificant((y + 1) * this.stride + x + 1, y * this.width + x, y, bp, false);
                        // The first significant coefficient's sign is coded there, and coding
                        // resumes on the row below it.
                        start = y + 1;
                    }
                }
                for (int y = start; y < k + 4 && y < this.height; y++) {
                    int at = (y + 1) * this.stride + x + 1;
                    // Skips what the significance pass coded; the coefficient found in run mode is
                    // already SIG.
                    if ((this.flags[at] & (SIG | VISIT)) != 0) {
                        continue;
                    }
                    int index = y * this.width + x;
                    int bit = (this.magnitudes[index] >> bp) & 1;
                    code(zeroContext(at, y), bit);
                    if (bit != 0) {
                        becomeSignificant(at, index, y, bp, false);
                    }
                }
            }
        }
        // VISIT is cleared after cleanup, ready for the next plane's significance pass.
        for (int i = 0; i < this.flags.length; i++) {
            this.flags[i] &= ~VISIT;
        }
        if ((this.style & SEGSYM) != 0) {
            // The segmentation symbol 1010 in the uniform context (D.5).
            this.mq.resetStates();
        }
    }
}
