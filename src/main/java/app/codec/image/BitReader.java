/*
 * Decodes a most-significant-bit-first bitstream from a byte buffer that it refills from a
 * SeekableStream. Up to 32 unread bits are kept left-aligned in a window, and decoding stops at
 * 0xFF marker bytes. fillBuffer tops the window up; readBits, readBit, peekByte and readUnary
 * consume from it through skipBits; finish checks that only zero padding is left before a marker.
 * Each 0xFF byte and the byte after it together add 15 bits. As a BlockCallback it keeps the
 * channel sinks passed to process and forwards putRows to them.
 */
package app.codec.image;

import app.debug.Log2;
import app.imaging.SeekableStream;
import xmp.error.XmpBaseException;

public class BitReader implements BlockCallback {
    private ChannelSink[] channels;
    /**
     * Bit window: its low 32 bits hold the unread bits starting at bit 31, and only the top
     * validBits of them count.
     */
    private long bits;
    /**
     * Number of unread bits at the top of the window; fillBuffer raises it to at least 24 unless
     * the data runs out.
     */
    private int validBits;
    /**
     * Buffer index of the next 0xFF byte, or end, as found by the last byte-by-byte refill.
     */
    private int limit;
    private final SeekableStream input;
    private byte[] buffer;
    private int pos;
    private int end;

    public BitReader(SeekableStream stream) {
        this.input = stream;
        this.buffer = new byte[40000];
        this.pos = 0;
        this.end = 0;
    }

    private void fillBuffer() {
        Log2.requireTrueMessage(this.validBits <= 24, "The number of valid bits should be less than or equal to 24.");
        boolean slowPath = true;
        // Here bytes pos to pos+3 all lie before limit, so none is 0xFF and no stuffing adjustment
        // is needed. Only whole bytes are counted: with validBits 5, (32-5)>>3 = 3 bytes are taken
        // and validBits becomes 29.
        if (this.pos < this.limit - 3) {
            // fast path: no 0xFF byte before limit, take whole bytes at once
            long word = (((this.buffer[this.pos] & 255) << 24) | ((this.buffer[this.pos + 1] & 255) << 16) | ((this.buffer[this.pos + 2] & 255) << 8) | (this.buffer[this.pos + 3] & 255)) & 4294967295L;
            this.bits = (this.bits & 4294967295L) | ((word & 4294967295L) >> this.validBits);
            int bytesTaken = (32 - this.validBits) >> 3;
            this.pos += bytesTaken;
            this.validBits += bytesTaken << 3;
            Log2.requireTrueMessage(this.validBits >= 24, "Condition validBits >= 24 is violated.");
            slowPath = false;
        }
        if (slowPath) {
            int remaining = this.end - this.pos;
            // When 64 or fewer bytes are left, the unread tail moves to the front and the rest of
            // the buffer is read from the stream; pos, end and limit shift by the same amount, so
            // limit still marks the same byte.
            if (remaining <= 64) {
                if (remaining >= 0) {
                    System.arraycopy(this.buffer, this.pos, this.buffer, 0, remaining);
                }
                this.end -= this.pos;
                this.limit -= this.pos;
                this.pos = 0;
                this.end += this.input.read(this.buffer, this.end, this.buffer.length - remaining);
            }
            int readPos;
            do {
                readPos = this.pos;
                if (readPos >= this.end) {
                    // At end of data a partly filled window is kept, and only an empty window is
                    // an error.
                    if (this.validBits <= 0) {
                        throw new XmpBaseException("InvalidCompressedData");
                    }
                    return;
                }
                long value = this.buffer[readPos] & 255L;
                // 0xFF followed by a byte with the high bit set starts a marker
                if (value == 255 && (readPos == this.end - 1 || (this.buffer[readPos + 1] & 255 & 128) != 0)) {
                    if (this.validBits <= 0) {
                        throw new XmpBaseException("InvalidCompressedData");
                    }
                    return;
                }
                // The byte goes directly below the valid bits; e.g. with validBits 7 it is shifted
                // left by 17 into bits 24 to 17.
                this.bits = ((this.bits & 4294967295L) | ((value << ((24 - this.validBits) & 31)) & 4294967295L)) & 4294967295L;
                readPos++;
                this.pos = readPos;
                this.validBits += 8;
                // A byte after 0xFF reaching this point has a zero high bit, and that bit lands on
                // the 0xFF's last bit; so the pair yields 15 bits.
                if (value == 255) {
                    this.validBits--;
                }
            } while (this.validBits < 24);
            // Scans ahead to the next 0xFF so that later refills can take the fast path up to that
            // byte.
            while (readPos < this.end && (this.buffer[readPos] & 255) != 255) {
                readPos++;
            }
            this.limit = readPos;
        }
    }

    @Override
    public void process(ChannelSink[] channels) {
        this.channels = channels;
    }

    @Override
    public void putRows(int index, byte[] input, int offset, int length, int extraPadding) {
        this.channels[index].writeBackward(input, offset, length, extraPadding);
    }

    @Override
    public void putColumns(int index, byte[] input, int offset, int length, int extraPadding) {
    }

    /**
     * Refills once when short, then returns the top count bits as an unsigned value; e.g. window
     * 0xA0000000 with count 3 gives 5. count must be 1 to 31.
     */
    public int readBits(int count) {
        if (this.validBits < count) {
            fillBuffer();
            if (this.validBits < count) {
                throw new XmpBaseException("InvalidCompressedData");
            }
        }
        Log2.requireTrueMessage(count != 0 && count <= this.validBits, "Invalid number of bits for reading.");
        Log2.requireTrueMessage(count < 32, "Invalid number of bits for reading.");
        long jShiftRight = ((this.bits & 4294967295L) & 4294967295L) >> (32 - count);
        skipBits(count);
        return (int) jShiftRight;
    }

    /**
     * Walks back from pos over bytes whose bits are still in the window, counting 7 bits for 0xFF
     * and 8 otherwise, and returns the bytes from the first unread one to end. E.g. with validBits
     * 12 and a non-0xFF byte before pos, index moves back one and the 4 leftover bits stop it.
     */
    public int remainingBytes() {
        int bitsLeft = this.validBits;
        int index;
        for (index = this.pos; index > 0; index--) {
            int byteBits = (this.buffer[index - 1] & 255) == 255 ? 7 : 8;
            if (bitsLeft < byteBits) {
                break;
            }
            bitsLeft -= byteBits;
        }
        return this.end - index;
    }

    /**
     * Shifts the window left and lowers validBits; it never refills, so callers make sure enough
     * bits are valid.
     */
    public void skipBits(int count) {
        long jShiftLeft = (this.bits & 4294967295L) << (count & 31);
        this.validBits -= count;
        this.bits = jShiftLeft & 4294967295L;
    }

    /**
     * Refills only when the window is empty, then returns and consumes bit 31.
     */
    public boolean readBit() {
        if (this.validBits <= 0) {
            fillBuffer();
        }
        boolean bit = ((this.bits & 4294967295L & 2147483648L) & 4294967295L) != 0;
        skipBits(1);
        return bit;
    }

    /**
     * Returns the top 8 bits without consuming them.
     */
    public int peekByte() {
        if (this.validBits < 8) {
            fillBuffer();
        }
        return (int) ((this.bits & 4294967295L) >> 24);
    }

    /**
     * Counts the zero bits before the next 1 and consumes them together with that 1; e.g. bits
     * 0001 return 3 and consume 4 bits. At most 16 zeros are counted in the window; past that, 15
     * are skipped and the rest are read one bit at a time, with the count starting at 15.
     */
    public int readUnary() {
        if (this.validBits < 16) {
            fillBuffer();
        }
        long peek = this.bits;
        int zeros = 0;
        while (true) {
            if (zeros >= 16) {
                zeros = -1;
                break;
            }
            if ((peek & 4294967295L & 2147483648L) != 0) {
                break;
            }
            peek = ((peek & 4294967295L) << 1) & 4294967295L;
            zeros++;
        }
        if (zeros >= 0) {
            skipBits(zeros + 1);
            return zeros;
        }
        skipBits(15);
        int count = 15;
        while (!readBit()) {
            count++;
        }
        return count;
    }

    @Override
    public void finish() {
        if ((this.buffer[this.pos] & 255) != 255) {
            readBit();
            if ((this.buffer[this.pos] & 255) != 255) {
                throw new XmpBaseException("TooMuchCompressedData");
            }
        }
        if ((this.bits & 4294967295L) != 0) {
            throw new XmpBaseException("TooMuchCompressedData");
        }
    }
}
