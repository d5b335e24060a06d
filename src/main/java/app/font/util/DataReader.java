/*
 * Reads primitive values from a Stream through one BinaryReader and byte-swaps every multi-byte
 * value it returns. All methods share that reader, so each call advances the same stream position.
 */
package app.font.util;

import app.io.BinaryReader;
import app.io.files.Stream;

public class DataReader {

    private BinaryReader reader;

    public DataReader(Stream stream) {
        this.reader = new BinaryReader(stream);
    }

    public final Stream getStream() {
        return this.reader.getBaseStream();
    }

    public final int readIntLE() {
        return ByteSwap.swapInt(this.reader.readInt32());
    }

    public final byte[] readBytes(int count) {
        return this.reader.readBytes(count);
    }

    public final long readLongLE() {
        return ByteSwap.swapLong(this.reader.readUInt32());
    }

    public final char[] readChars(int count) {
        char[] data = new char[count];
        for (int i = 0; i < count; i++) {
            // Each byte is zero-extended to a char in 0..255, so byte -1 becomes char 255, and no
            // text decoding is applied.
            data[i] = (char)(((int) this.reader.readByte()) & 0xFF);
        }
        return data;
    }

    public final short readShortLE() {
        return ByteSwap.swapShort(this.reader.readInt16());
    }

    /**
     * Reads 16 bits, not 32: the unsigned value is swapped within 0..65535, so 0x1234 becomes
     * 0x3412.
     */
    public final int readIntBE() {
        return ByteSwap.swapUnsignedShort(this.reader.readUInt16());
    }

    public final byte readByte() {
        return this.reader.readByte();
    }
}
