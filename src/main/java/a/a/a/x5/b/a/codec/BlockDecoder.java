/*
 * Turns one code-block's compressed segments into signed coefficient values by running the coding
 * passes bit plane by bit plane. decode sizes the shared flags and values arrays, then walks the
 * segments, restarting the MQ decoder or the raw bit reader for each one. It dispatches passes in
 * the cycle cleanup, significance, refinement, lowering the bit plane after each cleanup. The
 * passes share the per-coefficient flag words, which carry significance, sign, this-plane visits
 * and refinement history from one pass to the next. Each decode call overwrites the state of the
 * previous call, so an instance decodes one block at a time.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.b.a.inflate.SymbolDecoder;

/**
 * Decodes the coefficients of one code-block (ISO/IEC 15444-1 Annex D): the significance
 * propagation, magnitude refinement and cleanup passes from the most significant bit plane down,
 * with the MQ decoder (or raw bits in the bypass mode) and the context models of tables D.1 to
 * D.4. The values come out doubled, with the reconstruction's half step in the lowest bit.
 */
final class BlockDecoder {

    /**
     * Bits of decode's style argument: LAZY allows raw bits in later significance and refinement
     * passes, RESET resets contexts after each MQ pass, VSC hides the row below a stripe, and
     * SEGSYM adds four symbols after each cleanup.
     */
    private static final int LAZY = 1;
    private static final int RESET = 2;
    private static final int VSC = 8;
    private static final int SEGSYM = 32;

    /**
     * Contexts 0 to 8 code significance, 9 to 13 signs and 14 to 16 refinement, so run-length and
     * uniform take the next two indices.
     */
    private static final int CTX_RL = 17;
    private static final int CTX_UNI = 18;

    /**
     * Bits of a flags cell: SIG once significant, NEG for a negative sign, VISIT once coded in
     * this plane's significance pass, REFINED after the first refinement.
     */
    private static final int SIG = 1;
    private static final int NEG = 2;
    private static final int VISIT = 4;
    private static final int REFINED = 8;

    private final SymbolDecoder mq = new SymbolDecoder();

    // raw (bypass) bit reader
    private byte[] rawData;
    /**
     * rawPos moves through rawData up to rawEnd; rawByte is the current byte and rawCount the
     * number of its bits still unread.
     */
    private int rawPos;
    private int rawEnd;
    private int rawByte;
    private int rawCount;

    /**
     * One flag word per coefficient in a grid with a one-cell zero border, so neighbour lookups at
     * -1, width and height stay in bounds and count as insignificant.
     */
    private int[] flags;
    private int[] values;
    private int width;
    private int height;
    private int stride;
    private boolean vsc;
    private int orientation;

    private void resetContexts() {
        // After the general reset, the uniform, run-length and first zero-coding contexts get
        // their own starting entries.
        mq.resetNodes();
        mq.assignNode(CTX_UNI, 0, 46);
        mq.assignNode(CTX_RL, 0, 3);
        mq.assignNode(0, 0, 4);
    }

    private int decodeMq(final int context) {
        mq.setTableIndex(context);
        mq.setCurrent(mq.getNodes()[context]);
        return mq.decodeSymbol();
    }

    private void rawInit(final byte[] data, final int start, final int length) {
        rawData = data;
        rawPos = start;
        rawEnd = start + length;
        rawByte = 0;
        rawCount = 0;
    }

    private int rawNext() {
        // Past the segment's end the reader sees 0xFF, so a short segment yields ones instead of
        // failing.
        return rawPos < rawEnd ? rawData[rawPos] & 0xFF : 0xFF;
    }

    private int decodeRaw() {
        // A new byte is loaded only when the previous one is used up. After 0xFF the next byte
        // carries just 7 bits; if that byte is above 0x8F it is not consumed and 0xFF is replayed,
        // so ones keep coming.
        if (rawCount == 0) {
            if (rawByte == 0xFF) {
                if (rawNext() > 0x8F) {
                    rawByte = 0xFF;
                    rawCount = 8;
                } else {
                    rawByte = rawNext();
                    rawPos++;
                    rawCount = 7;
                }
            } else {
                rawByte = rawNext();
                rawPos++;
                rawCount = 8;
            }
        }
        rawCount--;
        return (rawByte >> rawCount) & 1;
    }

    private int flag(final int x, final int y) {
        return flags[(y + 1) * stride + x + 1];
    }

    private boolean sig(final int x, final int y) {
        return (flag(x, y) & SIG) != 0;
    }

    /** True when the row below (x, y) is hidden by the vertically causal mode. */
    private boolean belowHidden(final int y) {
        // Stripes start at multiples of 4, so (y & 3) == 3 is a stripe's last row; row 7 hides row
        // 8.
        return vsc && (y & 3) == 3;
    }

    private int zeroContext(final int x, final int y) {
        // Counts significant horizontal (h), vertical (v) and diagonal (d) neighbours, leaving out
        // a hidden row below. Orientation 1 swaps h and v, and orientation 3 ranks by d first. For
        // example, h = 1, v = 0 and d = 2 give context 6; under orientation 3, d = 1 with h + v =
        // 1 gives 4.
        final boolean hide = belowHidden(y);
        int h = (sig(x - 1, y) ? 1 : 0) + (sig(x + 1, y) ? 1 : 0);
        int v = (sig(x, y - 1) ? 1 : 0) + (!hide && sig(x, y + 1) ? 1 : 0);
        final int d = (sig(x - 1, y - 1) ? 1 : 0) + (sig(x + 1, y - 1) ? 1 : 0)
                + (!hide && sig(x - 1, y + 1) ? 1 : 0) + (!hide && sig(x + 1, y + 1) ? 1 : 0);
        if (orientation == 1) {
            final int t = h;
            h = v;
            v = t;
        }
        if (orientation == 3) {
            final int hv = h + v;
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

    private int contribution(final int x, final int y) {
        final int f = flag(x, y);
        if ((f & SIG) == 0) {
            return 0;
        }
        return (f & NEG) != 0 ? -1 : 1;
    }

    /** The sign context (9 to 13) in the low bits and the sign's XOR bit at bit 8. */
    private int signContext(final int x, final int y) {
        // A significant neighbour adds +1, or -1 if negative, and each direction's sum is clamped
        // to -1..1. With left positive and above negative, hc = 1 and vc = -1 give context 11 with
        // XOR 0; hc = vc = -1 gives 13 with XOR 1.
        final int hc = Math.max(-1, Math.min(1, contribution(x - 1, y) + contribution(x + 1, y)));
        final int vc = Math.max(-1, Math.min(1, contribution(x, y - 1) + (belowHidden(y) ? 0 : contribution(x, y + 1))));
        int context;
        int xor = 0;
        if (hc == 0) {
            context = vc == 0 ? 9 : 10;
            xor = vc < 0 ? 1 : 0;
        } else {
            context = 12 + hc * vc;
            if (hc < 0) {
                xor = 1;
            }
        }
        return context | xor << 8;
    }

    private boolean hasSignificantNeighbour(final int x, final int y) {
        final boolean hide = belowHidden(y);
        // This is the same neighbourhood as zeroContext, with the hidden row also left out.
        return sig(x - 1, y) || sig(x + 1, y) || sig(x, y - 1) || sig(x - 1, y - 1) || sig(x + 1, y - 1)
                || (!hide && (sig(x, y + 1) || sig(x - 1, y + 1) || sig(x + 1, y + 1)));
    }

    private void becomeSignificant(final int x, final int y, final boolean negative, final int magnitude) {
        final int at = (y + 1) * stride + x + 1;
        flags[at] |= SIG | (negative ? NEG : 0);
        values[y * width + x] = negative ? -magnitude : magnitude;
    }

    private int decodeSign(final int x, final int y, final boolean raw) {
        if (raw) {
            return decodeRaw();
        }
        final int sc = signContext(x, y);
        // The context's XOR bit flips the decoded bit, so a result of 1 means negative.
        return decodeMq(sc & 0xFF) ^ (sc >> 8);
    }

    private void significancePass(final int bp, final boolean raw) {
        // A newly significant coefficient starts mid-interval at 1.5 × 2^bp; for bp = 3, 8 | 4 =
        // 12.
        final int one = 1 << bp;
        final int oneplushalf = one | (one >> 1);
        // Scans stripes of four rows column by column, top to bottom within each column.
        for (int k = 0; k < height; k += 4) {
            for (int x = 0; x < width; x++) {
                for (int y = k; y < k + 4 && y < height; y++) {
                    final int at = (y + 1) * stride + x + 1;
                    // Only insignificant coefficients with a significant neighbour are coded here,
                    // and VISIT keeps cleanup from coding them again in this plane.
                    if ((flags[at] & (SIG | VISIT)) != 0 || !hasSignificantNeighbour(x, y)) {
                        continue;
                    }
                    final int bit = raw ? decodeRaw() : decodeMq(zeroContext(x, y));
                    if (bit != 0) {
                        becomeSignificant(x, y, decodeSign(x, y, raw) != 0, oneplushalf);
                    }
                    flags[at] |= VISIT;
                }
            }
        }
    }

    private void refinementPass(final int bp, final boolean raw) {
        final int one = 1 << bp;
        // Each refinement moves a magnitude half a step of this plane; at bp = 3, 12 becomes 16 on
        // a 1 and 8 on a 0.
        final int poshalf = one >> 1;
        final int neghalf = bp > 0 ? -poshalf : -1;
        for (int k = 0; k < height; k += 4) {
            for (int x = 0; x < width; x++) {
                for (int y = k; y < k + 4 && y < height; y++) {
                    final int at = (y + 1) * stride + x + 1;
                    // Only coefficients significant before this plane's significance pass are
                    // refined; ones it just made significant still carry VISIT.
                    if ((flags[at] & (SIG | VISIT)) != SIG) {
                        continue;
                    }
                    final int bit;
                    if (raw) {
                        bit = decodeRaw();
                    } else {
                        // Context 16 applies after the first refinement, otherwise 15 with a
                        // significant neighbour and 14 without.
                        final int context = (flags[at] & REFINED) != 0 ? 16 : hasSignificantNeighbour(x, y) ? 15 : 14;
                        bit = decodeMq(context);
                    }
                    final int t = bit != 0 ? poshalf : neghalf;
                    final int v = values[y * width + x];
                    values[y * width + x] = v + (v < 0 ? -t : t);
                    flags[at] |= REFINED;
                }
            }
        }
    }

    private void cleanupPass(final int bp, final boolean segmentSymbol) {
        final int one = 1 << bp;
        final int oneplushalf = one | (one >> 1);
        for (int k = 0; k < height; k += 4) {
            for (int x = 0; x < width; x++) {
                int start = k;
                // Run mode needs a full stripe column that is insignificant, unvisited and without
                // significant neighbours; a partial bottom stripe is always coded one coefficient
                // at a time.
                if (k + 3 < height) {
                    boolean runMode = true;
                    for (int y = k; y < k + 4; y++) {
                        if ((flag(x, y) & (SIG | VISIT)) != 0 || hasSignificantNeighbour(x, y)) {
                            runMode = false;
                            break;
                        }
                    }
                    if (runMode) {
                        if (decodeMq(CTX_RL) == 0) {
                            continue;
                        }
                        // Two uniform bits give the first significant row, most significant bit
                        // first; bits 1 and 0 make row k + 2 significant, and coding resumes at k
                        // + 3.
                        final int run = decodeMq(CTX_UNI) << 1 | decodeMq(CTX_UNI);
                        final int y = k + run;
                        becomeSignificant(x, y, decodeSign(x, y, false) != 0, oneplushalf);
                        start = y + 1;
                    }
                }
                for (int y = start; y < k + 4 && y < height; y++) {
                    final int at = (y + 1) * stride + x + 1;
                    if ((flags[at] & (SIG | VISIT)) != 0) {
                        continue;
                    }
                    if (decodeMq(zeroContext(x, y)) != 0) {
                        becomeSignificant(x, y, decodeSign(x, y, false) != 0, oneplushalf);
                    }
                }
            }
        }
        // Clearing VISIT after cleanup lets the next plane's passes start afresh.
        for (int i = 0; i < flags.length; i++) {
            flags[i] &= ~VISIT;
        }
        if (segmentSymbol) {
            // The four segmentation symbols are decoded and discarded.
            for (int i = 0; i < 4; i++) {
                decodeMq(CTX_UNI);
            }
        }
    }

    /**
     * Decodes a code-block of a sub-band with the given orientation, ROI shift and code-block
     * style; null when the block has no data (all its coefficients are zero).
     */
    int[] decode(final ArrayMarker.CodeBlock cblk, final int orient, final int roiShift, final int style) {
        width = cblk.x1 - cblk.x0;
        height = cblk.y1 - cblk.y0;
        if (width <= 0 || height <= 0 || cblk.numSegs == 0) {
            return null;
        }
        stride = width + 2;
        flags = new int[stride * (height + 2)];
        values = new int[width * height];
        vsc = (style & VSC) != 0;
        orientation = orient;
        resetContexts();
        // Coding starts at the top plane, raised by the ROI shift, and with a cleanup pass, hence
        // passType 2.
        int bp = roiShift + cblk.numBps;
        int passType = 2;
        for (int s = 0; s < cblk.numSegs && bp >= 1; s++) {
            final ArrayMarker.Segment seg = cblk.segs[s];
            if (seg == null) {
                break;
            }
            // Raw bits apply only with LAZY, only to significance and refinement passes, and only
            // from plane numBps - 4 down; cleanup always uses MQ.
            final boolean raw = (style & LAZY) != 0 && bp <= cblk.numBps - 4 && passType < 2;
            // The start and length are clamped to the block's data, so a bad index gives a short
            // or empty segment instead of an exception.
            final int start = Math.min(seg.dataIndex, cblk.dataLength);
            final int length = Math.max(0, Math.min(seg.length, cblk.dataLength - start));
            if (raw) {
                rawInit(cblk.data, start, length);
            } else {
                mq.startDecoding(cblk.data, start, length);
            }
            for (int pass = 0; pass < seg.numPasses && bp >= 1; pass++) {
                switch (passType) {
                    case 0:
                        significancePass(bp, raw);
                        break;
                    case 1:
                        refinementPass(bp, raw);
                        break;
                    default:
                        cleanupPass(bp, (style & SEGSYM) != 0);
                        break;
                }
                if ((style & RESET) != 0 && !raw) {
                    resetContexts();
                }
                // After a cleanup the cycle wraps to the significance pass of the next lower
                // plane.
                if (++passType == 3) {
                    passType = 0;
                    bp--;
                }
            }
        }
        if (roiShift > 0) {
            // Magnitudes at or above 2^roiShift are shifted back down; with roiShift = 2, 20
            // becomes 5 and 3 stays.
            final int threshold = 1 << roiShift;
            for (int i = 0; i < values.length; i++) {
                final int v = values[i];
                int magnitude = Math.abs(v);
                if (magnitude >= threshold) {
                    magnitude >>= roiShift;
                    values[i] = v < 0 ? -magnitude : magnitude;
                }
            }
        }
        return values;
    }
}
