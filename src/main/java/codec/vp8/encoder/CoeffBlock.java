/*
 * Writes the quantized coefficients of one block's 4x4 sub-blocks as tokens through a BitWriter,
 * choosing each probability from per-slot tables in the encoder's histogram. encodeBlock walks an
 * optional DC sub-block, sixteen luma sub-blocks and eight chroma sub-blocks. It loads each one
 * into a CoeffBlock with setCoeffs and hands a copy to codeCoeffs, which writes the token tree
 * bits. The 0 or 1 that codeCoeffs returns is stored in the TokenWriter's left and top context
 * arrays, so sub-blocks coded later see whether their neighbours had nonzero values. setup must
 * run before setCoeffs, because setCoeffs checks the current firstCoeff.
 */
package codec.vp8.encoder;

import app.debug.Log2;
import app.image.buffer.CoefTables;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

public class CoeffBlock extends BaseHolder<CoeffBlock> {

    private int slot;
    /**
     * Probability rows indexed [band][context][tree node], taken from the histogram for slot by
     * setup; codeCoeffs reads nodes 0 to 10.
     */
    private byte[][][] probs;
    /**
     * Set by setup alongside probs, as is counts; in this class both are only copied and compared.
     */
    private long[][][] costs;
    private int[][][] counts;
    private short[] coeffs;
    /**
     * Position where codeCoeffs starts: 0 normally, or 1 when the DC value was coded separately,
     * so that index 0 is skipped.
     */
    private int firstCoeff;
    /**
     * Position of the last nonzero coefficient, or -1 when all sixteen are zero; codeCoeffs ends
     * the sub-block once it passes this position.
     */
    int lastIndex;

    public CoeffBlock() { 
    }

    /**
     * Starts with the tables for slot, firstCoeff 0 and an empty coefficient array; setCoeffs must
     * run before codeCoeffs reads coefficients.
     */
    CoeffBlock(int unused, int slot, Encoder encoder) {
        this();
        setup(0, slot, encoder);
        lastIndex = 0;
        coeffs = new short[0];
    }
    
    static void encodeBlock(Candidate candidate, TokenWriter tokens) {
        BitWriter bw = tokens.getBitWriter();
        CoeffBlock coeffs = new CoeffBlock(0, 1, tokens.getEncoder());
        // The getWidth value decides whether a separate DC sub-block is coded, and it is also the
        // column into counters below, so it must be a valid index there.
        int segment = tokens.getEncoder().getBlocks()[tokens.getBlockIndex()].getWidth();
        int mode = tokens.getEncoder().getBlocks()[tokens.getBlockIndex()].getTag() & 0xff;
        tokens.resetTokens();
        // bw.now() is sampled before the luma loop, between luma and chroma, and at the end; the
        // two differences are reported separately.
        long startCount = bw.now();
        int firstCoeff;
        if (segment != 0) {
            // DC sub-block: slot 1 tables, with the context taken from position 8 of both context
            // arrays, and its result written back to both.
            coeffs.setCoeffs(candidate.getDcCoeffs());
            firstCoeff = codeCoeffs(tokens.getLeftContext()[8] + tokens.getTopContext()[8], //
                    coeffs.copy(), bw);
            tokens.getTopContext()[8] = tokens.getLeftContext()[8] = firstCoeff;
            // With DC coded, luma switches to slot 0 and starts at position 1, so setCoeffs checks
            // that each luma entry 0 is zero.
            coeffs.setup(1, 0, tokens.getEncoder());
        } else {
            // Without a separate DC sub-block, luma uses slot 3 and codes all 16 positions.
            coeffs.setup(0, 3, tokens.getEncoder());
        }
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // The context is the sum of the left entry for column x and the top entry for row
                // y, so it is 0 to 2; both entries are then overwritten with this sub-block's
                // result.
                firstCoeff = tokens.getLeftContext()[x] + tokens.getTopContext()[y];
                coeffs.setCoeffs(candidate.getLumaCoeffs()[(y << 2) + x]);
                firstCoeff = codeCoeffs(firstCoeff, coeffs.copy(), bw);
                tokens.getTopContext()[y] = tokens.getLeftContext()[x] = firstCoeff;
            }
        }
        long c0 = bw.now();
        // Chroma uses the slot 2 tables for all eight sub-blocks.
        coeffs.setup(0, 2, tokens.getEncoder());
        // y takes 0 and 2, giving two groups of four. (y << 1) + i + (x << 1) covers 0-3 for y = 0
        // and 4-7 for y = 2, each once; for example y = 2, x = 1, i = 0 gives 6. The contexts use
        // positions 4 to 7 of both arrays.
        for (int y = 0; y <= 2; y += 2) {
            for (int x = 0; x < 2; x++) {
                for (int i = 0; i < 2; i++) {
                    firstCoeff = tokens.getLeftContext()[y + 4 + i] + tokens.getTopContext()[y + 4 + x];
                    coeffs.setCoeffs(candidate.getChromaCoeffs()[(y << 1) + i + (x << 1)]);
                    firstCoeff = codeCoeffs(firstCoeff, coeffs.copy(), bw);
                    tokens.getTopContext()[y + 4 + x] = tokens.getLeftContext()[y + 4 + i] = firstCoeff;
                }
            }
        }
        long c1 = bw.now();
        tokens.addCoeffTime(c0 - startCount);
        tokens.addHeaderTime(c1 - c0);
        // The counters row for mode gets the pending bits at column segment and the skip bits at
        // column 2, before endBlock.
        tokens.getCounters()[mode][segment] += tokens.getPendingBits();
        tokens.getCounters()[mode][2] += tokens.getSkipBits();
        tokens.endBlock();
    }

    /**
     * Returns 0 when the sub-block has no nonzero coefficient, after writing only the first bit,
     * and 1 otherwise. Each probability row is chosen by the band of the next position and by the
     * last value: context 0 after a zero, 1 after a one, 2 after anything larger.
     */
    private static int codeCoeffs(int tokenContext, CoeffBlock coeffs, BitWriter bw) {
        int firstCoeff = coeffs.firstCoeff;
        // The first row uses firstCoeff itself as the band, together with the caller's neighbour
        // context.
        byte[] coefProbs = coeffs.probs[firstCoeff][tokenContext];
        if (!bw.putBit(coeffs.lastIndex >= 0, coefProbs[0] & 0xff)) {
            return 0;
        }
        // No end-of-block bit follows a zero, because a nonzero value must still come at or before
        // lastIndex.
        while (firstCoeff < 16) {
            int v = coeffs.coeffs[firstCoeff++];
            boolean neg = v < 0;
            if (neg) {
                v = -v;
            }
            if (!bw.putBit(v != 0, coefProbs[1] & 0xff)) {
                // bands is read at the position after the one just written, which reaches 16 after
                // the last coefficient, so it needs an entry at 16.
                coefProbs = coeffs.probs[CoefTables.bands[firstCoeff] & 0xff][0];
            } else {
                if (!bw.putBit(v > 1, coefProbs[2] & 0xff)) {
                    coefProbs = coeffs.probs[CoefTables.bands[firstCoeff] & 0xff][1];
                } else {
                    byte[] extraBits;
                    int uiEobBinBase;
                    // Values 2 to 4: 2 writes 0, 0; 3 writes 0, 1, 0; 4 writes 0, 1, 1.
                    if (!bw.putBit(v > 4, coefProbs[3] & 0xff)) {
                        if (bw.putBit(v != 2, coefProbs[4] & 0xff)) {
                            bw.putBit(v == 4, coefProbs[5] & 0xff);
                        }
                    } else if (!bw.putBit(v > 10, coefProbs[6] & 0xff)) {
                        // Values 5 to 10 use fixed probabilities after the v > 6 bit: 5 and 6 add
                        // one bit for v == 6, and 7 to 10 add v >= 9 and then whether v is even,
                        // so 8 gives 0, 1.
                        if (!bw.putBit(v > 6, coefProbs[7] & 0xff)) {
                            bw.putBit(v == 6, 159);
                        } else {
                            bw.putBit(v >= 9, 165);
                            bw.putBit((v & 1) == 0, 145);
                        }
                    } else {
                        int mask;
                        // Values of 11 and up fall into four ranges. Each writes two selector
                        // bits, then v minus the range start, most significant bit first, over 3,
                        // 4, 5 or 11 bits with that range's table. For example v = 20 selects 0, 1
                        // and writes 1 as 0001.
                        if (v < 19) {
                            bw.putBit(false, coefProbs[8] & 0xff);
                            bw.putBit(false, coefProbs[9] & 0xff);
                            v -= 11;
                            mask = 4;
                            extraBits = CoefTables.cat3Probs;
                            uiEobBinBase = 0;
                        } else if (v < 35) {
                            bw.putBit(false, coefProbs[8] & 0xff);
                            bw.putBit(true, coefProbs[9] & 0xff);
                            v -= 19;
                            mask = 8;
                            extraBits = CoefTables.cat4Probs;
                            uiEobBinBase = 0;
                        } else if (v < 67) {
                            bw.putBit(true, coefProbs[8] & 0xff);
                            bw.putBit(false, coefProbs[10] & 0xff);
                            v -= 35;
                            mask = 16;
                            extraBits = CoefTables.cat5Probs;
                            uiEobBinBase = 0;
                        } else {
                            bw.putBit(true, coefProbs[8] & 0xff);
                            bw.putBit(true, coefProbs[10] & 0xff);
                            // v - 67 must fit in 11 bits, so this range carries values up to 2114
                            // in full.
                            v -= 67;
                            mask = 0x400;
                            extraBits = CoefTables.cat6Probs;
                            uiEobBinBase = 0;
                        }
                        while (mask != 0) {
                            bw.putBit((v & mask) != 0, extraBits[uiEobBinBase++] & 0xff);
                            mask >>= 1;
                        }
                    }
                    coefProbs = coeffs.probs[CoefTables.bands[firstCoeff] & 0xff][2];
                }
                // The sign is written after the magnitude of every nonzero value.
                bw.putSign(neg);
                // At position 16 nothing more is written; otherwise one bit says whether nonzero
                // values remain, and false ends the sub-block.
                if (firstCoeff == 16 || !bw.putBit(
                                firstCoeff <= coeffs.lastIndex, coefProbs[0] & 0xff)) {
                    return 1;
                }
            }
        }
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        // Compares every field, with arrays compared element by element through
        // ArrayUtil.deepEquals.
        if (ArrayUtil.refEquals(null, o)) {
            return false;
        }
        if (ArrayUtil.refEquals(this, o)) {
            return true;
        }
        if (!(o instanceof CoeffBlock)) {
            return false;
        }
        CoeffBlock c = (CoeffBlock) o;
        return ArrayUtil.deepEquals(c.coeffs, coeffs)
                && c.slot == slot
                && ArrayUtil.deepEquals(c.counts, counts)
                && c.firstCoeff == firstCoeff
                && c.lastIndex == lastIndex
                && ArrayUtil.deepEquals(c.probs, probs)
                && ArrayUtil.deepEquals(c.costs, costs)
                ;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Points probs, costs and counts at the histogram tables for slot and sets the start position;
     * must precede setCoeffs.
     */
    final void setup(int firstCoeff, int slot, Encoder encoder) {
        this.slot = slot;
        this.probs = encoder.getHistogram().getProbTables()[this.slot];
        this.costs = encoder.getHistogram().getCostTables()[this.slot];
        this.counts = encoder.getHistogram().getCountTables()[this.slot];
        this.firstCoeff = firstCoeff;
    }

    /**
     * Keeps the array reference and scans down from index 15, so the array needs at least 16
     * entries. Nonzero values only at 1 and 5 give lastIndex 5; an all-zero array gives -1.
     */
    final void setCoeffs(short[] coeffs) {
        this.lastIndex = -1;
        Log2.requireTrueMessage(firstCoeff == 0 || coeffs[0] == 0, "First == 0 || coeffs[0] == 0");

        for (int i = 15; i >= 0; i--) {
            if (coeffs[i] != 0) {
                this.lastIndex = i;
                break;
            }
        }
        this.coeffs = coeffs;
    }

    /**
     * Copies field references, so both blocks use the same coefficient and table arrays.
     */
    public void copyTo(CoeffBlock instance) {
        instance.coeffs = coeffs;
        instance.slot = slot;
        instance.counts = counts;
        instance.firstCoeff = firstCoeff;
        instance.lastIndex = lastIndex;
        instance.probs = probs;
        instance.costs = costs;
    }

    /**
     * encodeBlock hands each sub-block to codeCoeffs as such a copy.
     */
    public CoeffBlock copy() {
        CoeffBlock result = new CoeffBlock();
        copyTo(result);
        return result;
    }

    @Override
    public Object cloneValue() {
        return copy();
    }

    @Override
    public void cloneTo(Object target) {
        copyTo((CoeffBlock) target);
    }
}
