/*
 * Wraps arrays in ByteBuffers set to the codec's byte order and copies through typed views. The
 * to* methods allocate a result sized by whole values, while the from* methods write into a
 * caller-supplied buffer from its start. Unsigned values are widened with masks on reading and
 * truncated on writing.
 */
package app.bytes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts whole arrays of TIFF values to and from bytes in one byte order. Default is the Intel
 * (little-endian) order, Bulk the Motorola (big-endian) order. A "long" here is the TIFF LONG:
 * four bytes, read unsigned.
 */
public final class ByteCodec {
    public static final ByteCodec Default = new ByteCodec(ByteOrder.LITTLE_ENDIAN);
    public static final ByteCodec Bulk = new ByteCodec(ByteOrder.BIG_ENDIAN);

    private final ByteOrder order;

    private ByteCodec(ByteOrder order) {
        this.order = order;
    }

    private ByteBuffer wrap(byte[] data) {
        // The view buffers made from this start at index 0, so every conversion begins at the
        // array's first byte.
        return ByteBuffer.wrap(data).order(order);
    }

    public double[] toDoubles(byte[] data) {
        // Trailing bytes that do not fill a value are ignored: 10 bytes give one double.
        double[] result = new double[data.length / 8];
        wrap(data).asDoubleBuffer().get(result);
        return result;
    }

    public float[] toFloats(byte[] data) {
        float[] result = new float[data.length / 4];
        wrap(data).asFloatBuffer().get(result);
        return result;
    }

    public int[] toInts(byte[] data) {
        int[] result = new int[data.length / 4];
        wrap(data).asIntBuffer().get(result);
        return result;
    }

    public short[] toShorts(byte[] data) {
        short[] result = new short[data.length / 2];
        wrap(data).asShortBuffer().get(result);
        return result;
    }

    public long[] toLongs(byte[] data) {
        int[] ints = toInts(data);
        long[] result = new long[ints.length];
        for (int i = 0; i < ints.length; i++) {
            // Masking keeps the value unsigned: an int of -1 becomes 4294967295.
            result[i] = ints[i] & 0xFFFFFFFFL;
        }
        return result;
    }

    public int[] toUnsignedShorts(byte[] data) {
        short[] shorts = toShorts(data);
        int[] result = new int[shorts.length];
        for (int i = 0; i < shorts.length; i++) {
            result[i] = shorts[i] & 0xFFFF;
        }
        return result;
    }

    public void fromDoubles(double[] data, byte[] buffer) {
        // The buffer must hold 8 bytes per value, or put throws BufferOverflowException.
        wrap(buffer).asDoubleBuffer().put(data);
    }

    public void fromFloats(float[] data, byte[] buffer) {
        wrap(buffer).asFloatBuffer().put(data);
    }

    public void fromInts(int[] data, byte[] buffer) {
        wrap(buffer).asIntBuffer().put(data);
    }

    public void fromShorts(short[] data, byte[] buffer) {
        wrap(buffer).asShortBuffer().put(data);
    }

    public void fromLongs(long[] data, byte[] buffer) {
        ByteBuffer target = wrap(buffer);
        for (int i = 0; i < data.length; i++) {
            // Only the low 32 bits are written, so 0x100000001L stores 1; putInt at 4 * i throws
            // IndexOutOfBoundsException past the buffer's end.
            target.putInt(4 * i, (int) data[i]);
        }
    }

    public void fromUnsignedShorts(int[] data, byte[] buffer) {
        ByteBuffer target = wrap(buffer);
        for (int i = 0; i < data.length; i++) {
            // 65535 narrows to (short) -1 and is written as FF FF, which toUnsignedShorts reads
            // back as 65535.
            target.putShort(2 * i, (short) data[i]);
        }
    }
}
