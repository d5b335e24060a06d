package app.codec.bits;

import app.io4.EndOfStreamException;
import app.imaging.SeekableStream;

/**
 * Reads bit fields packed lowest bit first, which can span byte boundaries.
 */
public class BitReader {
    /**
     * Constants
     */
    public static final byte[] MASKS = {1, 3, 7, 15, 31, 63, 127, (byte) 255};
    /**
     * Constructor
     * @param source
     */
    public BitReader(SeekableStream source) {
        input = source;
        // -1 means no byte is buffered, so the next readBits fetches one.
        bitCount = -1;
    }
    /**
     * Reads the given number of bits, lowest bits first. Throws at the end of the stream.
     * @param bits
     * @return
     */
    public int readBits(int bits) {
        int count = 0, mark = 0, shift = 0;
        while (bits > 0) {
            if (bitCount < 0 || 8 <= bitCount) {
                bitBuffer = input.readByte();
                bitCount = 0;
                // A byte value of -1 is treated as end of stream.
                if (bitBuffer == -1) {
                    throw new EndOfStreamException();
                }
            }
            // Take the rest of the current byte or only the bits still wanted. With bitCount 5 and
            // 6 bits wanted, 3 come from this byte and 3 from the next.
            if (bitCount + bits - 8 > 0) {
                count = 8 - bitCount;
            } else {
                count = bits;
            }
            // MASKS[count - 1] keeps the low count bits. A request of 0 bits returns 0 without
            // reading.
            mark |= (bitBuffer & 0xFF & MASKS[count - 1]) << shift;
            shift += count;
            bits -= count;
            bitCount = bitCount + count;
            if (bitCount < 8) {
                bitBuffer = bitBuffer >> count;
            }
        }
        return mark;
    }
    /**
     * Drops the buffered bits and reads bytes straight from the source.
     * @param buffer
     * @param offset
     * @param size
     * @return
     */
    public int read(byte[] buffer, int offset, int size) {
        // Discards any partly used byte so the bytes come straight from the source's current
        // position.
        reset();
        return input.read(buffer, offset, size);
    }
    /**
     * Resets the state.
     */
    public void reset() {
        bitCount = -1;
    }
    /**
     * Instance variables
     */
    private int bitBuffer, bitCount;
    private final SeekableStream input;
}
