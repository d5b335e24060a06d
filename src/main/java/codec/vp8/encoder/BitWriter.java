/*
 * Implements VP8's binary arithmetic encoder over a growing byte array, with the header and mode
 * writers layered on it. Every writer goes through putBit, which narrows range and bottom and
 * emits a byte each time 8 more bits have been shifted out. Carries propagate back into bytes
 * already written. Call reset, code the bits, then finish to flush before calling getBytes. finish
 * restores the coder state but keeps pos, so later bits append after the flushed bytes.
 */
package codec.vp8.encoder;

import app.image.buffer.CoefTables;

import java.util.Arrays;

/**
 * The boolean entropy encoder of VP8 (RFC 6386, section 7.3): each bit is coded with the
 * probability, out of 256, that it is zero. Also writes the frame-header fields and the mode trees
 * of key frames (RFC 6386, sections 9, 11 and 19.2) on top of it.
 */
public class BitWriter {
    /** Sub-block mode tree (RFC 6386, section 11.2) over the modes DC, TM, VE, HE, RD, VR, LD, VL, HD, HU. */
    private static final int[] BMODE_TREE = {
            -0, 2,
            -1, 4,
            -2, 6,
            8, 12,
            -3, 10,
            -4, -5,
            -6, 14,
            -7, 16,
            -8, -9};

    /**
     * Doubles in writeByte when full; only the first pos bytes are output.
     */
    private byte[] buffer = new byte[1024];
    private int pos;
    /**
     * Width of the current interval, kept between 128 and 255 after every putBit.
     */
    private int range;
    private long bottom;
    /**
     * Shifts left before the next byte is emitted: the first byte comes out after 24 shifts, and
     * each later byte after 8 more.
     */
    private int bitCount;

    public BitWriter() {
        reset();
    }

    /**
     * Starts an empty output.
     */
    public final void reset() {
        pos = 0;
        range = 255;
        bottom = 0;
        bitCount = 24;
    }

    private void addOneToOutput() {
        int q = pos;
        // Propagates a carry: trailing 0xFF bytes become 0x00 and the byte before them gains one,
        // so 0x12 0xFF 0xFF becomes 0x13 0x00 0x00.
        while (--q >= 0 && buffer[q] == (byte) 0xFF) {
            buffer[q] = 0;
        }
        if (q >= 0) {
            buffer[q]++;
        }
    }

    private void writeByte(int b) {
        if (pos == buffer.length) {
            buffer = Arrays.copyOf(buffer, buffer.length * 2);
        }
        buffer[pos++] = (byte) b;
    }

    /**
     * Codes bit with the chance prob/256 of a zero and returns it.
     */
    public final boolean putBit(boolean bit, int prob) {
        // Example with range 255 and prob 128: split = 1 + (254*128 >> 8) = 128. A zero keeps the
        // lower 128 values; a one raises bottom by 128 and leaves a range of 127.
        int split = 1 + (((range - 1) * prob) >> 8);
        if (bit) {
            bottom += split;
            range -= split;
        } else {
            range = split;
        }
        // Renormalises by doubling range until it is at least 128, shifting one bit of bottom per
        // doubling.
        while (range < 128) {
            range <<= 1;
            if ((bottom & (1L << 31)) != 0) {
                addOneToOutput();
            }
            bottom = (bottom << 1) & 0xFFFFFFFFL;
            if (--bitCount == 0) {
                // The top byte of the 32-bit window is complete, so it is written and only the low
                // 24 bits are kept.
                writeByte((int) (bottom >> 24));
                bottom &= (1 << 24) - 1;
                bitCount = 8;
            }
        }
        return bit;
    }

    /** The same as putBit. */
    public final boolean writeBool(boolean bit, int prob) {
        return putBit(bit, prob);
    }

    /** Codes bit at even odds and returns it. */
    public final boolean writeBit(boolean bit) {
        return putBit(bit, 128);
    }

    /** Codes a coefficient's sign (true for negative) at even odds. */
    public final void putSign(boolean negative) {
        putBit(negative, 128);
    }

    /** Codes the low nbBits of value, most significant first, at even odds. */
    public final void writeBits(int value, int nbBits) {
        // Example: value 5 with nbBits 3 codes 1, 0, 1.
        for (int mask = 1 << (nbBits - 1); mask != 0; mask >>= 1) {
            writeBit((value & mask) != 0);
        }
    }

    /**
     * Codes an optional signed header value: a flag, and when the value is not zero its magnitude
     * in nbBits followed by its sign.
     */
    public final void writeValue(int value, int nbBits) {
        if (!writeBit(value != 0)) {
            return;
        }
        // Example: -3 with 4 bits codes 1 (present), then 0, 0, 1, 1, then 1 (negative); the value
        // 0 codes only the flag 0.
        writeBits(Math.abs(value), nbBits);
        writeBit(value < 0);
    }

    /**
     * Codes a segment id 0..3 with the segment tree's three probabilities.
     */
    public final void writeWithTable(int segment, byte[] probs) {
        // The first bit separates {0,1} from {2,3} using probs[0], and the low bit then uses
        // probs[1] or probs[2]. Segment 2, for example, codes 1 and then 0.
        if (putBit(segment >= 2, probs[0] & 0xFF)) {
            putBit((segment & 1) != 0, probs[2] & 0xFF);
        } else {
            putBit((segment & 1) != 0, probs[1] & 0xFF);
        }
    }

    /**
     * Codes a key frame's 16x16 luma mode (0 DC, 1 TM, 2 V, 3 H) after its "not split" flag, with
     * the fixed probabilities of the key-frame luma mode tree.
     */
    public final void writeSymbol(int mode) {
        // Traced bit patterns: DC codes 0 0, V codes 0 1, TM codes 1 1 and H codes 1 0.
        if (putBit(mode == 1 || mode == 3, 156)) {
            putBit(mode == 1, 128);
        } else {
            putBit(mode == 2, 163);
        }
    }

    /**
     * Codes a key frame's chroma mode (0 DC, 1 TM, 2 V, 3 H) with the fixed probabilities of the
     * key-frame chroma mode tree.
     */
    public final void writeHeight(int mode) {
        // A false flag ends the walk: DC codes 0, V codes 1 0, H codes 1 1 0 and TM codes 1 1 1.
        if (putBit(mode != 0, 142)) {
            if (putBit(mode != 2, 114)) {
                putBit(mode != 3, 183);
            }
        }
    }

    /**
     * Codes a sub-block mode with the nine probabilities chosen by its neighbours' modes, and
     * returns the mode (the left context of the next sub-block).
     */
    public final int writeCoded(int mode, byte[] probs) {
        // Nodes are pairs at even indices, and the pair at node uses probs[node / 2]. Example:
        // mode 2 goes right at node 0 with probs[0], right at node 2 with probs[1], then left at
        // node 4 with probs[2], reaching leaf -2; the bits coded are 1, 1, 0.
        int node = 0;
        while (true) {
            // Find the branch of this node that leads to the mode.
            boolean right = !leadsTo(BMODE_TREE[node], mode);
            putBit(right, probs[node >> 1] & 0xFF);
            int next = BMODE_TREE[node + (right ? 1 : 0)];
            // Entries of 0 or less are leaves (minus the mode); no entry leads back to the root.
            if (next <= 0) {
                return mode;
            }
            node = next;
        }
    }

    private static boolean leadsTo(int entry, int mode) {
        if (entry <= 0) {
            return -entry == mode;
        }
        // Searches both children of an inner node; a leaf matches when its negated entry equals
        // the mode.
        return leadsTo(BMODE_TREE[entry], mode) || leadsTo(BMODE_TREE[entry + 1], mode);
    }

    /**
     * Writes the token probabilities (a flag per probability, coded with its update probability,
     * and the new value where it differs from the default) and then the skip probability, when
     * used.
     */
    public final void writeHistogram(Histogram histogram) {
        byte[][][][] probs = histogram.getCodeBytes();
        for (int t = 0; t < 4; t++) {
            for (int b = 0; b < 8; b++) {
                for (int c = 0; c < 3; c++) {
                    for (int p = 0; p < 11; p++) {
                        int value = probs[t][b][c][p] & 0xFF;
                        // A probability is sent only when it differs from CoefTables.altBits, the
                        // table Histogram starts codeBytes from; the update flag itself is coded
                        // with CoefTables.baseBits.
                        boolean update = value != (CoefTables.altBits[t][b][c][p] & 0xFF);
                        if (putBit(update, CoefTables.baseBits[t][b][c][p] & 0xFF)) {
                            writeBits(value, 8);
                        }
                    }
                }
            }
        }
        // A single flag says whether each macroblock carries a skip flag; when it is set, the skip
        // probability follows as 8 bits.
        if (writeBit(histogram.isEnabled())) {
            writeBits(histogram.getMode() & 0xFF, 8);
        }
    }

    /**
     * Flushes the coder: the bytes written then decode to every bit coded so far.
     */
    public final void finish() {
        int c = bitCount;
        long v = bottom;
        if ((v & (1L << (32 - c))) != 0) {
            addOneToOutput();
        }
        // Together the two shifts move v left by bitCount bits (13 = 5 + 8, for example). The loop
        // below then writes the low 32 bits of v, high byte first.
        v <<= c & 7;
        c >>= 3;
        while (--c >= 0) {
            v <<= 8;
        }
        for (c = 0; c < 4; c++) {
            writeByte((int) ((v >> 24) & 0xFF));
            v <<= 8;
        }
        bitCount = 24;
        bottom = 0;
        range = 255;
    }

    /** The bits coded so far (bytes out times 8 plus those still in the coder). */
    public final long now() {
        // Example: 10 bytes written with bitCount 19 gives 80 + 5 = 85 bits.
        return (long) pos * 8 + (24 - bitCount);
    }

    /** The number of bytes written. */
    public final long getBitCount() {
        return pos;
    }

    /** A copy of the bytes written. */
    public final byte[] getBytes() {
        return Arrays.copyOf(buffer, pos);
    }
}
