/*
 * Shared front end for byte-order encoders: each public write method fixes the byte count (2, 4 or
 * 8), writeChecked validates the buffer, and the subclass's encode lays out the bytes. Values are
 * widened to long first and only the low bytes of the count are kept, so writeUInt16 of 0x12345
 * stores 0x2345.
 */
package app.binary.endian;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

public abstract class ByteConverter {
    private static LittleEndianConverter littleEndian = new LittleEndianConverter();
    private static BigEndianConverter bigEndian = new BigEndianConverter();

    public void writeInt16(short value, byte[] buf, int offset) {
        writeChecked((long) value, 2, buf, offset);
    }

    public void writeUInt16(int value, byte[] buf, int offset) {
        writeChecked((long) value, 2, buf, offset);
    }

    public void writeUInt32(long value, byte[] buf, int offset) {
        writeChecked(value, 4, buf, offset);
    }

    /**
     * Rejects a null buffer, or a range that runs past the buffer's end, before encode touches any
     * byte.
     */
    private void writeChecked(long value, int bytes, byte[] buf, int offset) {
        if (buf == null) {
            throw new NullArgumentException("buffer", "Byte array must not be null");
        } else if (buf.length < offset + bytes) {
            throw new ArgumentOutOfRangeException("Buffer not big enough for value");
        } else {
            encode(value, bytes, buf, offset);
        }
    }

    public static BigEndianConverter getBigEndian() {
        return bigEndian;
    }

    public void writeInt64(long value, byte[] buf, int offset) {
        writeChecked(value, 8, buf, offset);
    }

    public void writeInt32(int value, byte[] buf, int offset) {
        writeChecked((long) value, 4, buf, offset);
    }

    protected abstract void encode(long value, int bytes, byte[] buffer, int offset);
}
