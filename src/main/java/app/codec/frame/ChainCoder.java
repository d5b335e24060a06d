/*
 * Decodes a plane's coefficients progressively from a bit reader. Each decode call handles one
 * band across every block: it first marks which buckets and coefficients become significant, with
 * their signs, then refines those that already were, and afterward halves that band's thresholds.
 * prepare rebuilds coeffState and bucketState for each block, but band 0's sixteen states come
 * from isNullSlice, which must run first. attach must precede decode, which reads the plane.
 */
package app.codec.frame;

import app.codec.bits.BitInputStream;
import app.platform.sdk.runtime.imaging.codec.coding.TypedRecord;

/**
 * Decodes the wavelet coefficients of one IW44 plane slice by slice. A slice is one bit plane of
 * one of the ten bands of every block: it first tells which buckets and coefficients become
 * significant at the current threshold, with their signs, and then refines the coefficients that
 * already were. After the last band the thresholds halve and the next bit plane starts.
 */
public class ChainCoder {
    /**
     * State bits combined with |. ACTIVE means the coefficient was nonzero before this slice, UNK
     * means it may still become significant, and NEW means it became significant in this slice.
     * ZERO marks a band-0 coefficient skipped in this slice.
     */
    private static final int ZERO = 1;
    private static final int ACTIVE = 2;
    private static final int NEW = 4;
    private static final int UNK = 8;
    /** First bucket and number of buckets of each band. */
    private static final int[][] BANDS = {
            {0, 1}, {1, 1}, {2, 1}, {3, 1}, {4, 4}, {8, 4}, {12, 4}, {16, 16}, {32, 16}, {48, 16}};
    /**
     * Initial quantization thresholds of the 16 lowest coefficients' groups and of the higher
     * bands. Figures read once from the data of Debian's djvulibre 3.5.28 source package
     * (libdjvu/IW44Image.cpp).
     */
    private static final int[] QUANT = {
            0x004000, 0x008000, 0x008000, 0x010000, 0x010000, 0x010000, 0x020000, 0x020000,
            0x020000, 0x040000, 0x040000, 0x040000, 0x080000, 0x040000, 0x040000, 0x080000};

    private PlaneCoder plane;
    /**
     * quantLo holds a threshold per coefficient of bucket 0 and is read only in band 0; quantHi
     * holds one threshold per band, with quantHi[0] left at zero.
     */
    private final int[] quantLo = new int[16];
    private final int[] quantHi = new int[10];
    private int band;
    /**
     * Counts finished passes over the bands; only its sign is read, and -1 marks the end.
     */
    private int bit = 1;
    /**
     * Indexed (bucket << 4) + coefficient within one band of one block, and reused for every
     * block.
     */
    private final byte[] coeffState = new byte[256];
    private final byte[] bucketState = new byte[16];
    private final TypedRecord<Byte>[] ctxStart = contexts(32);
    private final TypedRecord<Byte>[][] ctxBucket = new TypedRecord[10][];
    private final TypedRecord<Byte> ctxMant = new TypedRecord<>((byte) 0);
    private final TypedRecord<Byte> ctxRoot = new TypedRecord<>((byte) 0);

    public ChainCoder() {
        for (int i = 0; i < 10; i++) {
            ctxBucket[i] = contexts(8);
        }
        // Entries 0..3 take QUANT[0..3] one each; entries 4..7, 8..11 and 12..15 take QUANT[4],
        // QUANT[5] and QUANT[6].
        int i = 0;
        for (; i < 4; i++) {
            quantLo[i] = QUANT[i];
        }
        for (int group = 0; group < 3; group++) {
            for (int j = 0; j < 4; j++) {
                quantLo[i++] = QUANT[4 + group];
            }
        }
        quantHi[0] = 0;
        for (int j = 1; j < 10; j++) {
            quantHi[j] = QUANT[6 + j];
        }
    }

    @SuppressWarnings("unchecked")
    private static TypedRecord<Byte>[] contexts(int count) {
        TypedRecord<Byte>[] result = new TypedRecord[count];
        for (int i = 0; i < count; i++) {
            result[i] = new TypedRecord<>((byte) 0);
        }
        return result;
    }

    /** Decodes into the given plane. */
    public ChainCoder attach(PlaneCoder plane) {
        this.plane = plane;
        return this;
    }

    /**
     * Decodes the next slice; 0 once every threshold has reached zero (nothing is left to decode),
     * else 1.
     */
    public int decode(BitInputStream input) {
        if (bit < 0) {
            return 0;
        }
        // A null slice reads no input, but its thresholds are still halved below, so the pass
        // still moves on.
        if (!isNullSlice()) {
            for (int block = 0; block < plane.getBlockCount(); block++) {
                decodeBuckets(input, block, BANDS[band][0], BANDS[band][1]);
            }
        }
        quantHi[band] >>= 1;
        if (band == 0) {
            for (int i = 0; i < 16; i++) {
                quantLo[i] >>= 1;
            }
        }
        if (++band >= BANDS.length) {
            band = 0;
            bit++;
            // Only the last band is tested. The call that ends the pass with that threshold at
            // zero returns 0, although it may have decoded a slice.
            if (quantHi[BANDS.length - 1] == 0) {
                bit = -1;
                return 0;
            }
        }
        return 1;
    }

    /** True when no coefficient of the current band can change at its threshold. */
    private boolean isNullSlice() {
        // Also resets coeffState[0..15], which prepare reads for band 0. A threshold of 0x10000 is
        // skipped, is halved to 0x8000 and skipped again, and is decoded at 0x4000.
        if (band == 0) {
            boolean isNull = true;
            for (int i = 0; i < 16; i++) {
                int threshold = quantLo[i];
                coeffState[i] = ZERO;
                if (threshold > 0 && threshold < 0x8000) {
                    coeffState[i] = UNK;
                    isNull = false;
                }
            }
            return isNull;
        }
        int threshold = quantHi[band];
        return !(threshold > 0 && threshold < 0x8000);
    }

    /** The states of the coefficients and buckets of the band in a block, and their union. */
    private int prepare(int block, int first, int count) {
        int all = 0;
        // Bands 1..9 rebuild each state from the plane, with nonzero as ACTIVE and zero as UNK. A
        // missing bucket is UNK as a whole, and its coefficient states are set once decodeBuckets
        // allocates it.
        if (first != 0) {
            for (int b = 0; b < count; b++) {
                int state = 0;
                short[] coeffs = plane.bucket(block, first + b);
                if (coeffs == null) {
                    state = UNK;
                } else {
                    for (int i = 0; i < 16; i++) {
                        int c = coeffs[i] != 0 ? ACTIVE : UNK;
                        coeffState[(b << 4) + i] = (byte) c;
                        state |= c;
                    }
                }
                bucketState[b] = (byte) state;
                all |= state;
            }
        } else {
            short[] coeffs = plane.bucket(block, 0);
            if (coeffs == null) {
                all = UNK;
            } else {
                for (int i = 0; i < 16; i++) {
                    int c = coeffState[i];
                    if (c != ZERO) {
                        c = coeffs[i] != 0 ? ACTIVE : UNK;
                    }
                    coeffState[i] = (byte) c;
                    all |= c;
                }
            }
            bucketState[0] = (byte) all;
        }
        return all;
    }

    private void decodeBuckets(BitInputStream input, int block, int first, int count) {
        int all = prepare(block, first, count);
        // Whether any bucket of the band gets a new significant coefficient.
        if (count < 16 || (all & ACTIVE) != 0) {
            all |= NEW;
        } else if ((all & UNK) != 0 && input.decode(ctxRoot) != 0) {
            all |= NEW;
        }

        if ((all & NEW) != 0) {
            for (int b = 0; b < count; b++) {
                if ((bucketState[b] & UNK) != 0) {
                    int ctx = 0;
                    if (band > 0) {
                        // The four coefficients of the parent bucket at the next coarser scale.
                        int k = (first + b) << 2;
                        // For bucket 21 (band 7), k = 84, so the parent is bucket 84 >> 4 = 5 at
                        // coefficients 4..7; buckets 1..3 map to bucket 0 at coefficients 4, 8 and
                        // 12.
                        short[] parent = plane.bucket(block, k >> 4);
                        if (parent != null) {
                            k &= 0xF;
                            if (parent[k] != 0) {
                                ctx++;
                            }
                            if (parent[k + 1] != 0) {
                                ctx++;
                            }
                            if (parent[k + 2] != 0) {
                                ctx++;
                            }
                            // Capping the count at 3 and adding 4 when active keeps ctx in 0..7,
                            // matching the eight contexts per band.
                            if (ctx < 3 && parent[k + 3] != 0) {
                                ctx++;
                            }
                        }
                    }
                    if ((all & ACTIVE) != 0) {
                        ctx |= 4;
                    }
                    if (input.decode(ctxBucket[band][ctx]) != 0) {
                        bucketState[b] |= NEW;
                    }
                }
            }

            int threshold = quantHi[band];
            for (int b = 0; b < count; b++) {
                if ((bucketState[b] & NEW) == 0) {
                    continue;
                }
                int base = b << 4;
                short[] coeffs = plane.bucket(block, first + b);
                // Allocation marks the new bucket's coefficients UNK, except band 0's ZERO marks.
                if (coeffs == null) {
                    coeffs = plane.allocateBucket(block, first + b);
                    for (int i = 0; i < 16; i++) {
                        if (first != 0 || coeffState[base + i] != ZERO) {
                            coeffState[base + i] = UNK;
                        }
                    }
                }
                // How many coefficients may still become significant (at most 7): the context
                // of the next one.
                int expected = 0;
                for (int i = 0; i < 16; i++) {
                    if ((coeffState[base + i] & UNK) != 0) {
                        expected++;
                    }
                }
                for (int i = 0; i < 16; i++) {
                    if ((coeffState[base + i] & UNK) == 0) {
                        continue;
                    }
                    if (band == 0) {
                        threshold = quantLo[i];
                    }
                    // ACTIVE adds 8, so ctx stays in 0..15.
                    int ctx = Math.min(expected, 7);
                    if ((bucketState[b] & ACTIVE) != 0) {
                        ctx |= 8;
                    }
                    if (input.decode(ctxStart[ctx]) != 0) {
                        coeffState[base + i] |= NEW;
                        // The starting magnitude is threshold + half - half / 4: for 0x4000 that
                        // is 0x4000 + 0x2000 - 0x800 = 0x5800, negated when the sign bit is
                        // nonzero.
                        int half = threshold >> 1;
                        int value = threshold + half - (half >> 2);
                        coeffs[i] = (short) (input.decodeSimple() != 0 ? -value : value);
                    }
                    // A hit resets the count to 0 and a miss lowers it by one.
                    if ((coeffState[base + i] & NEW) != 0) {
                        expected = 0;
                    } else if (expected > 0) {
                        expected--;
                    }
                }
            }
        }

        // Refine the coefficients that were already significant.
        if ((all & ACTIVE) != 0) {
            // Coefficients found in this slice are not ACTIVE yet, so their first refinement waits
            // for this band's next pass.
            int threshold = quantHi[band];
            for (int b = 0; b < count; b++) {
                if ((bucketState[b] & ACTIVE) == 0) {
                    continue;
                }
                int base = b << 4;
                short[] coeffs = plane.bucket(block, first + b);
                for (int i = 0; i < 16; i++) {
                    if ((coeffState[base + i] & ACTIVE) == 0) {
                        continue;
                    }
                    int value = Math.abs(coeffs[i]);
                    if (band == 0) {
                        threshold = quantLo[i];
                    }
                    // At or below three thresholds, the value first gains a quarter threshold and
                    // the bit comes from ctxMant; the bit then adds or removes half a threshold.
                    // For threshold 0x2000 and 22528, the value becomes 24576, then 28672 on a 1
                    // or 20480 on a 0.
                    if (value <= 3 * threshold) {
                        value += threshold >> 2;
                        if (input.decode(ctxMant) != 0) {
                            value += threshold >> 1;
                        } else {
                            value = value - threshold + (threshold >> 1);
                        }
                    } else {
                        // Above three thresholds no quarter is added: for threshold 0x1000 and
                        // 20480, the result is 22528 on a 1 and 18432 on a 0.
                        if (input.decodeSimple() != 0) {
                            value += threshold >> 1;
                        } else {
                            value = value - threshold + (threshold >> 1);
                        }
                    }
                    // The old sign is kept; ACTIVE coefficients are always nonzero.
                    coeffs[i] = (short) (coeffs[i] > 0 ? value : -value);
                }
            }
        }
    }
}
