package app.codec.entropy;

import app.image.codec2.ByteUtils;
import java.util.Arrays;

/**
 * The implementation of a bit based writer to use for writing bits to a byte array.
 */
public class BitWriter {
    /** Counters of writes, flushes and buffer growths. */
    private int writeCount;
    private int flushCount;
    private int growCount;
    /** The target. */
    private byte[] buffer;
    /** The amount of bytes written to the array so far. */
    private int position;
    /** The bits not yet written to the buffer, starting with the least significant bit. */
    private long bitBuffer;
    /** The amount of bits in the {@link BitWriter#bitBuffer}. */
    private int bitCount;

    /**
     * This constructor creates a bit writer with a buffer of the given initial size.
     */
    public BitWriter(int bufferSize) {
        buffer = new byte[bufferSize];
        this.position = 0;
    }

    /**
     * Writes the given bits to the underlying buffer. If {@code length} is negative or zero, no operation is performed.
     * The {@code bits} are appended after the bits already written, starting with the least significant bit.
     *
     * @param bits The values of the bits to write encoded as int where every bit is one value.
     * @param length The amount of bits to write starting with the least significant bit.
     */
    final void writeBits(int bits, int length) {
        if (length <= 0) {
            return;
        }

        /* A chunk of 4 bytes is written to the buffer once 32 bits or more are pending. */
        if (bitCount >= 32) {
            // The buffer grows by a fixed 1024 bytes whenever fewer than 4 bytes are free.
            if (position + 4 > buffer.length) {
                buffer = Arrays.copyOf(buffer, buffer.length + (1024));
                growCount++;
            }
            ByteUtils.writeInt32At(buffer, (int)bitBuffer, position);

            position += 4;
            bitBuffer >>= 32;
            bitCount -= 32;
            flushCount++;
        }

        // bits is ORed in unmasked, so it must have no set bits at or above length, or it corrupts
        // later writes.
        bitBuffer |= ((long)bits << bitCount);
        bitCount += length;
        writeCount++;
    }

    /**
     * Returns a byte array containing all written bits.
     *
     * @return The byte array containing all written bits.
     */
    public byte[] finish() {
        // Make room for the bytes still pending.
        final int pending = (bitCount + 7) >>> 3;
        // The buffer grows to exactly fit the pending bytes, e.g. 13 pending bits need 2 bytes.
        if (position + pending > buffer.length) {
            buffer = Arrays.copyOf(buffer, position + pending);
        }
        // Dump the bits still left in the buffer.
        while (bitCount > 0) {
            // The lowest byte goes out first. bitCount can fall below zero on the last partial
            // byte, hence the reset after the loop.
            buffer[position++] = (byte)bitBuffer;
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
        bitCount = 0;
        // The result is trimmed to position. Later writes start after the zero-padded final byte.
        final byte[] result = new byte[position];
        System.arraycopy(buffer, 0, result, 0, position);
        return result;
    }

    /**
     * Returns the amount of bytes currently in use in this bit stream.
     *
     * @return The amount of bytes currently in use in this bit stream.
     */
    public long getSizeInBytes() {
        // Partial bytes count as whole ones: position 8 with 13 pending bits gives 8 + 2 = 10.
        return (long)position + ((bitCount + 7) >>> 3);
    }
}
