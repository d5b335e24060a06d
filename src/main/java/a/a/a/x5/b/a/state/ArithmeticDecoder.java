/*
 * Decodes bits from a byte stream with a 16-bit interval register a, a code register, and a bit
 * buffer refilled one byte at a time. The constructor reads two bytes into code and fills the
 * buffer. Each decode then compares against fence to take the cheap path, or splits the interval,
 * moves the context through UP or DN, and shifts code left to renormalize, pulling new bits from
 * buffer. decode and decodeSimple share these registers, so the calls must come in the order the
 * bits were coded.
 */
package a.a.a.x5.b.a.state;

import app.io.files.Stream;
import app.platform.sdk.runtime.imaging.codec.coding.TypedRecord;

/**
 * The DjVu ZP-coder (the adaptive binary arithmetic decoder of the DjVu format, used by JB2 and
 * IW44 data). A context is one byte holding a state index of the adaptation table; decode returns
 * the next bit and moves the context's state.
 */
public final class ArithmeticDecoder {
    // The ZP-coder adaptation table (probability p, threshold m, next states after an MPS (up)
    // and an LPS (dn)), 256 states. Figures read from the data of the Debian package
    // libdjvulibre21 (3.5.28), where the table is stored as 256 records of two 16-bit and two
    // 8-bit fields.
    private static final int[] P = {
        0x8000, 0x8000, 0x8000, 0x6bbd, 0x6bbd, 0x5d45, 0x5d45, 0x51b9, 0x51b9, 0x4813, 0x4813,
        0x3fd5, 0x3fd5, 0x38b1, 0x38b1, 0x3275, 0x3275, 0x2cfd, 0x2cfd, 0x2825, 0x2825, 0x23ab,
        0x23ab, 0x1f87, 0x1f87, 0x1bbb, 0x1bbb, 0x1845, 0x1845, 0x1523, 0x1523, 0x1253, 0x1253,
        0x0fcf, 0x0fcf, 0x0d95, 0x0d95, 0x0b9d, 0x0b9d, 0x09e3, 0x09e3, 0x0861, 0x0861, 0x0711,
        0x0711, 0x05f1, 0x05f1, 0x04f9, 0x04f9, 0x0425, 0x0425, 0x0371, 0x0371, 0x02d9, 0x02d9,
        0x0259, 0x0259, 0x01ed, 0x01ed, 0x0193, 0x0193, 0x0149, 0x0149, 0x010b, 0x010b, 0x00d5,
        0x00d5, 0x00a5, 0x00a5, 0x007b, 0x007b, 0x0057, 0x0057, 0x003b, 0x003b, 0x0023, 0x0023,
        0x0013, 0x0013, 0x0007, 0x0007, 0x0001, 0x0001, 0x5695, 0x24ee, 0x8000, 0x0d30, 0x481a,
        0x0481, 0x3579, 0x017a, 0x24ef, 0x007b, 0x1978, 0x0028, 0x10ca, 0x000d, 0x0b5d, 0x0034,
        0x078a, 0x00a0, 0x050f, 0x0117, 0x0358, 0x01ea, 0x0234, 0x0144, 0x0173, 0x0234, 0x00f5,
        0x0353, 0x00a1, 0x05c5, 0x011a, 0x03cf, 0x01aa, 0x0285, 0x0286, 0x01ab, 0x03d3, 0x011a,
        0x05c5, 0x00ba, 0x08ad, 0x007a, 0x0ccc, 0x01eb, 0x1302, 0x02e6, 0x1b81, 0x045e, 0x24ef,
        0x0690, 0x2865, 0x09de, 0x3987, 0x0dc8, 0x2c99, 0x10ca, 0x3b5f, 0x0b5d, 0x5695, 0x078a,
        0x8000, 0x050f, 0x24ee, 0x0358, 0x0d30, 0x0234, 0x0481, 0x0173, 0x017a, 0x00f5, 0x007b,
        0x00a1, 0x0028, 0x011a, 0x000d, 0x01aa, 0x0034, 0x0286, 0x00a0, 0x03d3, 0x0117, 0x05c5,
        0x01ea, 0x08ad, 0x0144, 0x0ccc, 0x0234, 0x1302, 0x0353, 0x1b81, 0x05c5, 0x24ef, 0x03cf,
        0x2b74, 0x0285, 0x201d, 0x01ab, 0x1715, 0x011a, 0x0fb7, 0x00ba, 0x0a67, 0x01eb, 0x06e7,
        0x02e6, 0x0496, 0x045e, 0x030d, 0x0690, 0x0206, 0x09de, 0x0155, 0x0dc8, 0x00e1, 0x2b74,
        0x0094, 0x201d, 0x0188, 0x1715, 0x0252, 0x0fb7, 0x0383, 0x0a67, 0x0547, 0x06e7, 0x07e2,
        0x0496, 0x0bc0, 0x030d, 0x1178, 0x0206, 0x19da, 0x0155, 0x24ef, 0x00e1, 0x320e, 0x0094,
        0x432a, 0x0188, 0x447d, 0x0252, 0x5ece, 0x0383, 0x8000, 0x0547, 0x481a, 0x07e2, 0x3579,
        0x0bc0, 0x24ef, 0x1178, 0x1978, 0x19da, 0x2865, 0x24ef, 0x3987, 0x320e, 0x2c99, 0x432a,
        0x3b5f, 0x447d, 0x5695, 0x5ece, 0x8000, 0x8000, 0x5695, 0x481a, 0x481a, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000
    };
    /**
     * Read only on the most probable branch: the context moves to UP[state] when a is at least
     * M[state].
     */
    private static final int[] M = {
        0x0000, 0x0000, 0x0000, 0x10a5, 0x10a5, 0x1f28, 0x1f28, 0x2bd3, 0x2bd3, 0x36e3, 0x36e3,
        0x408c, 0x408c, 0x48fd, 0x48fd, 0x505d, 0x505d, 0x56d0, 0x56d0, 0x5c71, 0x5c71, 0x615b,
        0x615b, 0x65a5, 0x65a5, 0x6962, 0x6962, 0x6ca2, 0x6ca2, 0x6f74, 0x6f74, 0x71e6, 0x71e6,
        0x7404, 0x7404, 0x75d6, 0x75d6, 0x7768, 0x7768, 0x78c2, 0x78c2, 0x79ea, 0x79ea, 0x7ae7,
        0x7ae7, 0x7bbe, 0x7bbe, 0x7c75, 0x7c75, 0x7d0f, 0x7d0f, 0x7d91, 0x7d91, 0x7dfe, 0x7dfe,
        0x7e5a, 0x7e5a, 0x7ea6, 0x7ea6, 0x7ee6, 0x7ee6, 0x7f1a, 0x7f1a, 0x7f45, 0x7f45, 0x7f6b,
        0x7f6b, 0x7f8d, 0x7f8d, 0x7faa, 0x7faa, 0x7fc3, 0x7fc3, 0x7fd7, 0x7fd7, 0x7fe7, 0x7fe7,
        0x7ff2, 0x7ff2, 0x7ffa, 0x7ffa, 0x7fff, 0x7fff, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
        0x0000, 0x0000, 0x0000
    };
    /**
     * Indexed by the current state, each entry is the next state after a most probable symbol once
     * a has reached M[state].
     */
    private static final int[] UP = {
        84, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
        26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48,
        49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71,
        72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 81, 82, 9, 86, 5, 88, 89, 90, 91, 92, 93, 94,
        95, 96, 97, 82, 99, 76, 101, 70, 103, 66, 105, 106, 107, 66, 109, 60, 111, 56, 69, 114, 65,
        116, 61, 118, 57, 120, 53, 122, 49, 124, 43, 72, 39, 60, 33, 56, 29, 52, 23, 48, 23, 42,
        137, 38, 21, 140, 15, 142, 9, 144, 141, 146, 147, 148, 149, 150, 151, 152, 153, 154, 155,
        70, 157, 66, 81, 62, 75, 58, 69, 54, 65, 50, 167, 44, 65, 40, 59, 34, 55, 30, 175, 24, 177,
        178, 179, 180, 181, 182, 183, 184, 69, 186, 59, 188, 55, 190, 51, 192, 47, 194, 41, 196,
        37, 198, 199, 72, 201, 62, 203, 58, 205, 54, 207, 50, 209, 46, 211, 40, 213, 36, 215, 30,
        217, 26, 219, 20, 71, 14, 61, 14, 57, 8, 53, 228, 49, 230, 45, 232, 39, 234, 35, 138, 29,
        24, 25, 240, 19, 22, 13, 16, 13, 10, 7, 244, 249, 10, 89, 230, 0, 0, 0, 0, 0
    };
    /**
     * Indexed by the current state, each entry is the next state after a least probable symbol; it
     * is applied every time one is decoded.
     */
    private static final int[] DN = {
        145, 4, 3, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
        23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45,
        46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68,
        69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 85, 226, 6, 176, 143, 138, 141, 112, 135,
        104, 133, 100, 129, 98, 127, 72, 125, 102, 123, 60, 121, 110, 119, 108, 117, 54, 115, 48,
        113, 134, 59, 132, 55, 130, 51, 128, 47, 126, 41, 62, 37, 66, 31, 54, 25, 50, 131, 46, 17,
        40, 15, 136, 7, 32, 139, 172, 9, 170, 85, 168, 248, 166, 247, 164, 197, 162, 95, 160, 173,
        158, 165, 156, 161, 60, 159, 56, 71, 52, 163, 48, 59, 42, 171, 38, 169, 32, 53, 26, 47,
        174, 193, 18, 191, 222, 189, 218, 187, 216, 185, 214, 61, 212, 53, 210, 49, 208, 45, 206,
        39, 204, 195, 202, 31, 200, 243, 64, 239, 56, 237, 52, 235, 48, 233, 44, 231, 38, 229, 34,
        227, 28, 225, 22, 223, 16, 221, 220, 63, 8, 55, 224, 51, 2, 47, 87, 43, 246, 37, 244, 33,
        238, 27, 236, 21, 16, 15, 8, 241, 242, 7, 10, 245, 2, 1, 83, 250, 2, 143, 246, 0, 0, 0, 0,
        0
    };
    /** Leading one bits of each byte value. */
    private static final int[] FFZT = new int[256];

    static {
        // Example: 0xE5 is 11100101, which has three leading ones, so FFZT[0xE5] is 3; FFZT[0xFF]
        // is 8 and FFZT[0] is 0.
        for (int i = 0; i < 256; i++) {
            int n = 0;
            for (int bit = 0x80; bit != 0 && (i & bit) != 0; bit >>= 1) {
                n++;
            }
            FFZT[i] = n;
        }
    }

    private final Stream stream;
    /**
     * Interval register, kept within 16 bits; it starts at 0.
     */
    private int a;
    /**
     * The next 16 bits of coded data, aligned with a.
     */
    private int code;
    /**
     * The smaller of code and 0x7fff. While z stays at or below it, decode needs no
     * renormalization.
     */
    private int fence;
    /**
     * Bits read ahead of code; its low scount bits are the ones not yet used.
     */
    private int buffer;
    /**
     * Every shift of code spends this many bits, and preload adds 8 per byte.
     */
    private int scount;
    /**
     * How many bytes past the end of the stream may still be taken before decoding fails.
     */
    private int delay;

    public ArithmeticDecoder(Stream stream) {
        this.stream = stream;
        this.a = 0;
        // Bytes missing at the start read as 0xff, the same value preload uses at the end.
        this.code = nextByte() << 8;
        this.code |= nextByte();
        this.delay = 25;
        this.scount = 0;
        // Fills buffer to more than 24 bits before fence is set from code.
        preload();
        // Example: code 0x9000 gives fence 0x7fff; code 0x1234 gives 0x1234.
        this.fence = this.code >= 0x8000 ? 0x7fff : this.code;
    }

    private int nextByte() {
        int b = this.stream.readByte();
        // At the end of the stream readByte is negative and the byte is taken as 0xff.
        return b < 0 ? 0xff : b;
    }

    private void preload() {
        // Refills while 24 bits or fewer are unused. At most 32 are then held, so buffer << 8 only
        // drops bits already consumed. Example: scount 10 takes two bytes and reaches 26.
        while (this.scount <= 24) {
            int b = this.stream.readByte();
            if (b < 0) {
                b = 0xff;
                // Each 0xff taken after the end uses up delay. Starting from 25, the 25th such
                // byte throws.
                if (--this.delay < 1) {
                    throw new IllegalStateException("Unexpected end of ZP-coded data.");
                }
            }
            this.buffer = (this.buffer << 8) | b;
            this.scount += 8;
        }
    }

    private static int ffz(int x) {
        // Counts the leading ones of a 16-bit value, which is the number of left shifts after
        // which its top bit is clear. Example: 0xff80 gives 8 + FFZT[0x80] = 9; 0xc000 gives
        // FFZT[0xc0] = 2.
        return x >= 0xff00 ? FFZT[x & 0xff] + 8 : FFZT[(x >> 8) & 0xff];
    }

    /**
     * Decodes one bit without a context, at a fixed chance of about one half (the "IW decoder" of
     * the IW44 wavelet codec, used for signs and raw mantissa bits).
     */
    public int decodeSimple() {
        // z = 0x8000 + 3a/8, a split near one half. Example: a = 0x4000 gives z = 0x8000 + 0x1800
        // = 0x9800.
        int z = 0x8000 + ((this.a + this.a + this.a) >> 3);
        // A code under z gives 1, as decode does for a context whose most probable bit is 0.
        if (z > this.code) {
            // Takes the upper part of the interval: both registers grow by 0x10000 - z, then shift
            // left by the leading ones of a.
            z = 0x10000 - z;
            this.a += z;
            this.code += z;
            int shift = ffz(this.a);
            this.scount -= shift;
            this.a = (this.a << shift) & 0xffff;
            // The new low bits come from just below scount in buffer. Example: shift 3 with scount
            // 20 takes (buffer >>> 17) & 7.
            this.code = ((this.code << shift) & 0xffff) | ((this.buffer >>> this.scount) & ((1 << shift) - 1));
            // More than 15 unused bits are kept in buffer, so the next shift, at most 16, always
            // has input.
            if (this.scount < 16) {
                preload();
            }
            this.fence = this.code >= 0x8000 ? 0x7fff : this.code;
            return 1;
        }
        this.scount -= 1;
        // a becomes 2z within 16 bits; z is at least 0x8000, so its top bit is dropped. Example: z
        // = 0x9800 gives a = 0x3000.
        this.a = (z << 1) & 0xffff;
        this.code = ((this.code << 1) & 0xffff) | ((this.buffer >>> this.scount) & 1);
        if (this.scount < 16) {
            preload();
        }
        this.fence = this.code >= 0x8000 ? 0x7fff : this.code;
        return 0;
    }

    /** Decodes one bit with the context in ctx, whose state is updated. */
    public int decode(TypedRecord<Byte> ctx) {
        int state = ctx.getValue() & 0xff;
        // z is the interval after a most probable symbol.
        int z = this.a + P[state];
        // Fast path with no renormalization and no state change. Example: a = 0x1000 with P[state]
        // = 0x2000 and fence 0x7fff gives z = 0x3000, and state & 1 is returned.
        if (z <= this.fence) {
            this.a = z;
            return state & 1;
        }
        // The low bit of a state is its most probable bit value.
        int bit = state & 1;
        // d = 0x6000 + (z + a)/4 caps z. Example: a = 0x7000 and z = 0xa000 give d = 0x6000 +
        // 0x4400 = 0xa400, so z stays 0xa000.
        int d = 0x6000 + ((z + this.a) >> 2);
        if (z > d) {
            z = d;
        }
        if (z > this.code) {
            // least probable symbol
            z = 0x10000 - z;
            this.a += z;
            this.code += z;
            // The state always changes after a least probable symbol.
            ctx.setValue((byte) DN[state]);
            int shift = ffz(this.a);
            this.scount -= shift;
            this.a = (this.a << shift) & 0xffff;
            this.code = ((this.code << shift) & 0xffff) | ((this.buffer >>> this.scount) & ((1 << shift) - 1));
            if (this.scount < 16) {
                preload();
            }
            this.fence = this.code >= 0x8000 ? 0x7fff : this.code;
            // Returns the flip of the bit the state held before the update.
            return bit ^ 1;
        }
        // most probable symbol
        if (this.a >= M[state]) {
            ctx.setValue((byte) UP[state]);
        }
        this.scount -= 1;
        // A single shift. Example: z = 0x5000 gives a = 0xa000, and one bit of buffer enters code.
        this.a = (z << 1) & 0xffff;
        this.code = ((this.code << 1) & 0xffff) | ((this.buffer >>> this.scount) & 1);
        if (this.scount < 16) {
            preload();
        }
        this.fence = this.code >= 0x8000 ? 0x7fff : this.code;
        return bit;
    }
}
