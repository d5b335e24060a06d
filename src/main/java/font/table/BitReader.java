/*
 * Reads single bits from a byte array, either from bit 0 upward (ascending) or from bit 7
 * downward. A new byte is loaded from the current position whenever the bit index leaves the range
 * 0..7. readUint24 builds a value from 24 such bits. seek moves the byte position and resets the
 * bit index, so the next readBit starts on a fresh byte.
 */
package font.table;

import app.convert.ArgumentException;
import app.convert.ArrayView;


final class BitReader {
    private boolean ascending;
    private int currentByte;
    private byte[] data;
    private int bitIndex;
    private int position;

    public BitReader(byte[] data) {
        this(data, false);
    }

    public BitReader(byte[] data, boolean ascending) {
        assert data != null;

        this.data = data;

        this.ascending = ascending;

        // The index starts just past the edge for its direction, so the first readBit call steps
        // out of range and loads data[position].
        bitIndex = ascending ? 7 : 0;
    }

    public final boolean readBit() {
        if (ascending) {
            bitIndex++;
            if (bitIndex >  7) {
                currentByte = data[position] & 0xff;
                position++;
                bitIndex  = 0;
            }

            // For bitIndex 7 the cast gives -128, so both sides are masked with 0xff before
            // comparing; otherwise sign extension would break the test.
            byte b = (byte) (1 << bitIndex);
            return (currentByte & (b & 0xff)) == (b & 0xff);
        } else {
            bitIndex--;
            if (bitIndex < 0) {
                currentByte = data[position] & 0xff;
                position++;
                bitIndex  = 7;
            }
            byte b = (byte) (1 << bitIndex);

            return (currentByte & (b & 0xff)) == (b & 0xff);
        }
    }

    public final int getPosition() {
        return position;
    }

    public final void seek(int offset) {
        if (offset < 0) {
            throw new ArgumentException("Position cannot be less than zero");
        }
        // An offset equal to the array length is accepted as a position.
        if (offset > ArrayView.wrap(data).getCount()) {
            throw new ArgumentException("Position is out of data bounds");
        }

        position = offset;
        bitIndex = ascending ? 7 : 0;
    }

    // Reads 24 bits, most significant first
    public final int readUint24(int offset) {
        int rec = 0;
        for (int i = 23; i >= 0; i--) {
            // Shifting before OR-ing puts the first bit read at bit 23 after all 24 passes; bits
            // 1,0,1 followed by 21 zeros give 0xA00000.
            rec <<= 1;
            if (readBit()) {
                rec |= 1;
            }
        }
        return rec;
    }
}
