/*
 * Decodes a bitmap row by row from a bit stream using fixed code tables, with each row stored as a
 * list of change positions. The row just decoded becomes the reference for the next, so every row
 * is coded against the row before it. Decoding state lives in instance fields, and DecoderContext
 * shares one instance. decodeBitmap therefore reinitialises every field per call and must not run
 * twice at once on the same context. readBits only peeks at buffered bits; decodeValue consumes
 * them once a code matches. maxBytes caps how many source bytes one bitmap may use.
 */
package a.a.a.jbig2.decode;

import app.convert.SystemException2;
import app.io4.SeekableStream;
import app.core.lib.jbig2.codec.TypedRecord;

final class SymbolDictDecoder {

    /**
     * Change positions of the reference row, followed by two copies of limit, which act as end
     * markers.
     */
    private int[] nodes;

    private int limit;

    private Jbig2Bitmap bitmap;

    private long bitBuffer;

    private int bitCount;

    private int row;

    private int value;

    private static int counter = 0x01;

    private int nodeIndex;

    /**
     * Change positions being produced for the current row; after the row they become the next
     * row's reference.
     */
    private int[] codes;

    private int outIndex;

    private SeekableStream source;

    private int consumed = 0;

    /**
     * -1 means unlimited; otherwise readBits stops fetching once consumed reaches it.
     */
    private int maxBytes = -0x01;

    public SymbolDictDecoder(SeekableStream source) {
        super();
        this.source = source;
    }

    // Reads codes of growing length until one matches the length stored in its table entry.
    private int decodeValue(short[][] table, int minBits, int minValueHigh, int lenBits, long code) {

        // Tries code lengths from minValueHigh up to minBits. Each attempt peeks that many bits,
        // aligns them to minBits width, subtracts code and checks that the result fits in lenBits
        // bits to form a table index. The search stops when the entry's stored length equals the
        // current length. For example, with minBits 7 and a single peeked bit 1, the index is 1 <<
        // 6 = 64; if table[64][0] is 1, one bit is consumed and table[64][1] is returned. Any
        // failure returns -1 and consumes nothing.
        long lengthMask = ((1 << lenBits) - 0x01);
        int length = minValueHigh;
        int tableIndex;
        short codeLength;

        while (true) {

            if (length > minBits) {

                return -0x01;
            }

            long v = this.readBits(length);

            // The all-ones value is readBits' signal that the byte budget ran out.
            if ((v & 0Xffffffffl) == 0xffffffffl) {

                return -0x01;
            }

            long rangeBase = v << ((minBits - length) & 0x1f) & 0xffffffffl & 0xffffffffl;
            long lower = code & 0xffffffffl;

            if (rangeBase < lower) {

                return -0x01;
            }

            long tmp = rangeBase - lower;

            if ((~(0xffffffffl & lengthMask) & (tmp & 0xffffffffl)) != 0) {

                return -0x01;
            }

            tableIndex = (int) tmp;
            codeLength = table[tableIndex][0];

            if (codeLength == length) {

                break;
            }

            length = length + 0x01;
        }

        if (this.bitCount < codeLength) {

            throw new SystemException2("Buffer underflow");
        }

        this.bitCount -= codeLength;
        return table[tableIndex][0x01];
    }

    /**
     * Produces a bitmap with h columns and w rows. codes starts as an empty row, with every
     * relevant slot at h, so the first row is decoded against a blank reference. Rows loop until w
     * have been filled.
     */
    static Jbig2Bitmap decodeBitmap(DecoderContext context, int h, int w, int size) {

        SymbolDictDecoder decoder = context.getHuffmanDecoder();

        decoder.limit = h;
        decoder.bitmap = new Jbig2Bitmap(h, w);
        decoder.bitmap.fill(((byte) (0x00 & 0xff)));

        decoder.bitBuffer = ((long) 0x00);
        decoder.bitCount = 0;
        decoder.consumed = 0x00;
        decoder.maxBytes = size;

        decoder.nodes = new int[h + 0x02];
        decoder.codes = new int[h + 0x02];
        decoder.codes[0] = h;

        decoder.codes[1] = h;
        decoder.codes[h] = h;
        decoder.codes[h + 0x01] = h;
        decoder.value = 0;
        decoder.row = 0;

        while (decoder.row < w) {

            int i = 0;

            // Copies the previous row's change positions up to the first one at or beyond h, then
            // appends the two end markers.
            do {

                decoder.nodes[i] = decoder.codes[i];
                i = i + 0x01;
            }

            while (decoder.codes[i] < h);

            decoder.nodes[i] = h;
            i = i + 0x01;
            decoder.nodes[i] = h;
            decoder.value = 0;
            decoder.nodeIndex = 0;
            decoder.outIndex = 0;

            while (true) {

                // 0xffffffff as an int equals -1, which is what decodeValue returns on failure, so
                // a failed mode lookup ends the row.
                int bit = decoder.decodeValue(TypedRecord.STANDARD_TABLE_B1, 0x07, 0x01, 0x07, 0);
                int value = bit;
                boolean outBit;
                int runLen;

                // 0 skips two reference changes, 1 reads two run lengths,
                // 2 to 8 take the current reference change shifted by 0 to 3
                switch (bit) {
                case 0x01:

                    // An even outIndex means the next run is the first colour of a pair. Each run
                    // length is the sum of its codes, read by decodeRunLength.
                    outBit = ((decoder.outIndex & 0x01) != 0);
                    runLen = decoder.decodeRunLength(outBit == false);
                    int runLen2 = decoder.decodeRunLength(outBit);

                    // A pair of zero runs records nothing.
                    if (runLen > 0 || runLen2 > 0) {

                        decoder.value = decoder.value + runLen;
                        decoder.codes[decoder.outIndex++] = decoder.value;
                        decoder.value = decoder.value + runLen2;
                        decoder.codes[decoder.outIndex++] = decoder.value;
                        decoder.skipToValid();
                    }

                    break;
                case 0x00:

                    // Jumps two reference changes ahead, but only while a real change (below h)
                    // remains.
                    if (decoder.nodes[decoder.nodeIndex] < h) {

                        decoder.value = decoder.nodes[decoder.nodeIndex + 0x01];
                        decoder.nodeIndex = decoder.nodeIndex + 0x02;
                    }

                    break;
                case 0x02:

                    decoder.value = decoder.nodes[decoder.nodeIndex];
                    decoder.codes[decoder.outIndex++] = decoder.value;

                    if (decoder.nodes[decoder.nodeIndex] < h) {

                        decoder.nodeIndex = decoder.nodeIndex + 0x01;
                    }

                    break;
                case 0x03:

                    decoder.appendPlus(0x01);
                    break;
                case 0x04:

                    decoder.appendMinus(0x01);
                    break;
                case 0x05:

                    decoder.appendPlus(0x02);
                    break;
                case 0x06:

                    decoder.appendMinus(0x02);
                    break;
                case 0x07:

                    decoder.appendPlus(0x03);
                    break;
                case 0x08:

                    decoder.appendMinus(0x03);
                    break;
                }

                if (decoder.value >= h || value == 0xffffffff) {

                    break;
                }
            }

            // Terminates the row's change list with limit so that the fill loop and the next row's
            // copy both stop there.
            decoder.codes[decoder.outIndex] = decoder.limit;
            decoder.outIndex = 0;

            // Pixels are set between each start position and the following position. For example,
            // codes {3, 5, limit} set columns 3 and 4 in the current row.
            while (decoder.codes[decoder.outIndex] < decoder.limit) {

                for (int y = decoder.codes[decoder.outIndex]; y < decoder.codes[decoder.outIndex + 0x01]; y++) {

                    decoder.bitmap.setPixelValue(y, decoder.row, true);
                }

                decoder.outIndex = decoder.outIndex + 0x02;
            }

            decoder.row = decoder.row + 0x01;
        }

        // With a byte budget, the whole budget is consumed, so the stream is left at the end of
        // this bitmap's data. Without one, 24 bits are peeked instead.
        if (size > 0x00) {

            while (decoder.consumed < size) {

                decoder.readByte();
            }

        } else {

            decoder.readBits(0x18);
        }

        counter = counter + 0x01;

        return decoder.bitmap;
    }

    /**
     * Keeps at most 32 unconsumed bits. Whole bytes are loaded until size bits are available, and
     * the top size of the bitCount live bits are returned without consuming them. For example,
     * with bitCount 10 and size 3, the shift is 7 and bits 9 to 7 are returned. Bits already
     * consumed sit above bitCount and are masked off.
     */
    private long readBits(int length) {
        int size = length;

        while (this.bitCount < size) {

            if (this.bitCount + 0x08 <= 0x20) {

                if ((this.maxBytes == -0x01) || this.maxBytes > this.consumed) {

                    this.bitBuffer = (((this.bitBuffer << 0x08) & 0xffffffffl) | (this.readByte() & 0xffffffffl));
                    this.bitCount = this.bitCount + 0x08;
                } else {

                    return ((0xffffffffl));
                }

            } else {

                throw new SystemException2("Buffer overflow");
            }
        }

        long res = 0;

        if (size < 0x20) {

            res = ((1 << size) & 0xffffffffl) - 0x01l;
            res = (res & 0xffffffffl);
        }

        int shift = (this.bitCount - size);
        res = res & ((this.bitBuffer & 0xffffffffl) >> shift);

        return res & 0xffffffffl;
    }

    /**
     * Records a change n positions left of the current reference change. It then steps the
     * reference index back by one, or forward from index 0, before skipping ahead.
     */
    private void appendMinus(int n) {

        this.value = this.nodes[this.nodeIndex] - n;
        this.codes[this.outIndex++] = this.value;
        this.nodeIndex = this.nodeIndex > 0 ? this.nodeIndex - 0x01 : this.nodeIndex + 0x01;
        this.skipToValid();
    }

    /**
     * Records a change n positions right of the current reference change, advancing the reference
     * index only while it still points at a real change.
     */
    private void appendPlus(int n) {

        this.value = this.nodes[this.nodeIndex] + n;
        this.codes[this.outIndex++] = this.value;

        if (this.nodes[this.nodeIndex] < this.limit) {

            this.nodeIndex = this.nodeIndex + 0x01;
            this.skipToValid();
        }

    }

    /**
     * Adds up codes while each is 64 or more, so continuation codes extend the run until a code
     * below 64 ends it. For example, codes 128 then 5 give 133. The flag chooses which set of
     * tables to try, in order.
     */
    private int decodeRunLength(boolean b) {
        int skew = 0;

        while (true) {

            int tmp = 0;

            if (b) {

                tmp = this.decodeValue(TypedRecord.STANDARD_TABLE_B3, 0x09, 0x01, 0x09, 0);

                if (tmp == -0x01) {

                    tmp = this.decodeValue(TypedRecord.STANDARD_TABLE_B2, 0x0c, 0x0b, 0x05, 0);
                }

            } else {

                tmp = this.decodeValue(TypedRecord.STANDARD_TABLE_B6, 0x06, 0x02, 0x06, 0);

                if (tmp == -0x01) {

                    tmp = this.decodeValue(TypedRecord.STANDARD_TABLE_B5, 0x0c, 0x07, 0x08, 0x40);
                }

                if (tmp == -0x01) {

                    tmp = this.decodeValue(TypedRecord.STANDARD_TABLE_B4, 0x0d, 0x0a, 0x07, 0);
                }
            }

            skew = skew + tmp;

            if (tmp >= 0x40) {

                continue;
            }

            break;
        }

        return skew;
    }

    /**
     * Throws instead of returning -1 when the budget is spent or the source ends; only successful
     * reads count toward consumed.
     */
    private long readByte() {

        int data = -0x01;

        if (this.maxBytes != -0x01 && this.maxBytes <= this.consumed) {

        } else {

            data = this.source.readByte();
        }

        if (data == -0x01) {

            throw new SystemException2("End of stream");

        } else {

            this.consumed = this.consumed + 0x01;

            return (data & 0xff);
        }
    }

    /**
     * Advances in steps of two, which keeps runs of the same colour in step, until the reference
     * change lies right of value or reaches limit.
     */
    private void skipToValid() {

        while (true) {

            if (this.nodes[this.nodeIndex] > this.value || this.nodes[this.nodeIndex] >= this.limit) {

                break;
            }

            this.nodeIndex = this.nodeIndex + 0x02;
        }
    }
}
