/*
 * Supplies the byte encoders behind PrimitiveWriter's write methods, which size a buffer, call one
 * hook here, then write the buffer to the stream. Floats and doubles go through ByteCodec.Bulk.
 * Shorts, ints, longs and unsigned shorts are written big-endian, one value at a time, at a fixed
 * stride.
 */
package codec.primitives;

import app.bytes.ByteCodec;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

/**
 * Primitive writer using the alternate byte codec.
 */
public final class PrimitiveArrayWriter extends PrimitiveWriter {

    public PrimitiveArrayWriter(SeekableStream stream) {
        super(stream);
    }

    @Override
    protected final void encodeFloats(float[] data, byte[] buffer) {
        ByteCodec.Bulk.fromFloats(data, buffer);
    }

    @Override
    protected final void encodeShorts(short[] data, byte[] buffer) {
        for (int i = 0; i < data.length; i++) {
            // Each value takes two bytes, so value i starts at offset 2*i; for i = 3 that is bytes
            // 6 and 7.
            BigEndianCodec.writeShort(data[i], buffer, 2 * i);
        }
    }

    @Override
    protected final void encodeDoubles(double[] data, byte[] buffer) {
        ByteCodec.Bulk.fromDoubles(data, buffer);
    }

    @Override
    protected final void encodeInts(int[] data, byte[] buffer) {
        for (int i = 0; i < data.length; i++) {
            BigEndianCodec.writeInt(data[i], buffer, 4 * i);
        }
    }

    @Override
    protected final void encodeLongs(long[] data, byte[] buffer) {
        for (int i = 0; i < data.length; i++) {
            // Each long goes into four bytes at stride 4, matching the four-byte buffers that
            // writeLongPairs passes in.
            BigEndianCodec.writeIntFromLong(data[i], buffer, 4 * i);
        }
    }

    @Override
    protected final void encodeUnsignedShorts(int[] data, byte[] buffer) {
        for (int i = 0; i < data.length; i++) {
            BigEndianCodec.writeShortFromInt(data[i], buffer, 2 * i);
        }
    }
}
