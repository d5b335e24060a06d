/*
 * Wraps a SeekableStream and hands out bits from the high end of each byte downward, keeping the
 * unread rest of one byte in current and bitsLeft between calls. readBits assembles up to count
 * bits into one int, and seek resets that state so reading resumes at a byte boundary.
 */
package core.io;

import app.io4.SeekableStream;

/**
 * Reads a stream bit by bit, most significant bit of each byte first (the bit order of LZW and
 * CCITT data in PDF).
 */
public class BitReader {
    private final SeekableStream source;
    private int current;
    private int bitsLeft;

    public BitReader(SeekableStream source) {
        this.source = source;
    }

    /** Moves the underlying stream; the bits of a partly read byte are dropped. */
    public long seek(long offset, int origin) {
        bitsLeft = 0;
        return source.seek(offset, origin);
    }

    /**
     * Reads count bits (at most 32) into values[index]. Returns how many bits were read, less than
     * count when the stream ends first.
     */
    public int readBits(int[] values, int index, int count) {
        int value = 0;
        int read = 0;
        while (read < count) {
            if (bitsLeft == 0) {
                current = source.readByte();
                // -1 marks the end of the stream; the loop stops and the partial value is still
                // stored, and bitsLeft stays 0, so the next call tries to read again.
                if (current == -1)
                    break;
                bitsLeft = 8;
            }
            bitsLeft--;
            // Takes the next bit from the top: with current 0xB4 (10110100) and bitsLeft 8,
            // reading 3 bits gives 1, 0, 1, so value is 5 and 5 bits remain.
            value = value << 1 | (current >> bitsLeft & 1);
            read++;
        }
        // When the stream ends early, value holds only the bits actually read, right-aligned; for
        // example, 3 of 8 requested bits give a value below 8.
        values[index] = value;
        return read;
    }
}
