/*
 * Writes the low bytes of a value most significant first: 0x0102 written in two bytes at index 0
 * gives 01 02.
 */
package app.binary.endian;

public final class BigEndianConverter extends ByteConverter {
    BigEndianConverter() {
    }

    @Override
    protected final void encode(long value, int numBytes, byte[] buffer, int index) {
        // Fills from the last slot backward, shifting out one low byte per step.
        int pos = (index + numBytes) - 1;
        for (int i = 0; i < numBytes; i++) {
            buffer[pos - i] = (byte) ((int) (value & 255));
            value >>= 8;
        }
    }
}
