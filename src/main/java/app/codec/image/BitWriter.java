/*
 * Packs bit fields most-significant-bit-first into bytes for a MarkerStream and writes a zero byte
 * after every 0xFF output byte. Pending bits sit left-aligned below bit 23 of bitBuffer, and
 * bitCount of them are valid.
 */
package app.codec.image;

import app.convert.EncodingException;

public class BitWriter {
    private int bitCount;
    private int bitBuffer;
    private MarkerStream sink = null;

    public BitWriter(MarkerStream messageStream) {
        this.sink = messageStream;
        this.bitCount = 0;
        this.bitBuffer = 0;
    }

    public MarkerStream getSink() {
        return this.sink;
    }

    /**
     * Goes straight to the sink and skips any bits pending in bitBuffer.
     */
    public void writeByte(byte value) {
        this.sink.writeByte(value);
    }

    public void writeBits(int bits, int bitCount) {
        if (bitCount == 0) {
            throw new EncodingException("Attempt to write 0 bits");
        }
        // Puts the low bitCount bits below the pending ones; e.g. 3 pending plus 5 new give a
        // shift of 16 and emit one byte.
        int val = ((1 << bitCount) - 1) & bits;
        int bitCountInternal = this.bitCount + bitCount;
        int numBits = 24 - bitCountInternal;
        int aux = val << numBits;
        int val2 = this.bitBuffer | aux;
        while (bitCountInternal >= 8) {
            int b = (val2 >> 16) & 255;
            writeByte((byte) b);
            // a 0xFF data byte is followed by a stuffed zero byte
            if (b == 255) {
                writeByte((byte) 0);
            }
            val2 <<= 8;
            bitCountInternal -= 8;
        }
        this.bitBuffer = val2;
        this.bitCount = bitCountInternal;
    }

    /**
     * Fills a partial byte with 1 bits, emits it and drops the surplus; with nothing pending,
     * nothing is emitted.
     */
    public void padToByte() {
        writeBits(127, 7);
        this.bitBuffer = 0;
        this.bitCount = 0;
    }
}
