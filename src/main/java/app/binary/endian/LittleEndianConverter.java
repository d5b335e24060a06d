/*
 * Writes the low bytes of a value least significant first: 0x0102 written in two bytes at index 0
 * gives 02 01.
 */
package app.binary.endian;

final class LittleEndianConverter extends ByteConverter {
    LittleEndianConverter() {
    }

    @Override
    protected final void encode(long value, int numBytes, byte[] buffer, int index) {
        for (int i = 0; i < numBytes; i++) {
            buffer[index + i] = (byte) ((int) (value & 255));
            value >>= 8;
        }
    }
}
