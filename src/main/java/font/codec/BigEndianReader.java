/*
 * Reads binary numbers from a stream in one of two ways: through the inherited BinaryReader
 * methods, or, once enableBuffering has been called, by copying raw bytes from the base stream
 * into a small scratch array and decoding them big-endian. Each override checks the buffered field
 * first, so the change applies from the next read on.
 */
package font.codec;

import app.bytes.ByteConverters;
import app.io.BinaryReader;
import app.io.files.Stream;

public class BigEndianReader extends BinaryReader {
    private boolean buffered;
    /**
     * Scratch array sized for the widest read, an 8-byte double. Every buffered read overwrites
     * its start, so no value survives the next call.
     */
    private byte[] buffer2;

    public BigEndianReader(Stream stream) {
        super(stream);
        ByteConverters.Converter converter = ByteConverters.altConverter;
        buffer2 = new byte[8];
    }

    public final void enableBuffering(boolean flag) {
        buffered = true;
    }

    @Override
    public long readUInt32() {
        if (!buffered)
            return super.readUInt32();
        getBaseStream().read(buffer2, 0, 4);
        return ByteConverters.bigEndian.readUnsignedInt(buffer2, 0);
    }

    @Override
    public int readInt32() {
        if (!buffered)
            return super.readInt32();
        getBaseStream().read(buffer2, 0, 4);
        return ByteConverters.bigEndian.readInt(buffer2, 0);
    }

    @Override
    public short readInt16() {
        if (!buffered)
            return super.readInt16();
        getBaseStream().read(buffer2, 0, 2);
        return ByteConverters.bigEndian.readShort(buffer2, 0);
    }

    @Override
    public int readUInt16() {
        if (!buffered)
            return super.readUInt16();
        getBaseStream().read(buffer2, 0, 2);
        return ByteConverters.bigEndian.readUnsignedShort(buffer2, 0);
    }

    @Override
    public double readDouble() {
        if (!buffered)
            return super.readDouble();
        getBaseStream().read(buffer2, 0, 8);
        return ByteConverters.bigEndian.readDouble(buffer2, 0);
    }
}
