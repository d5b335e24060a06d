/*
 * Decodes raw bytes into primitive arrays for the read methods inherited from PrimitiveReader.
 * Those methods read a byte block from the array or stream, then call the decode hooks overridden
 * here. Each hook returns a shared empty constant from ArrayUtils for a zero-length buffer, and
 * otherwise converts through ByteCodec.Bulk instead of the base class's ByteCodec.Default.
 */
package codec.primitives;

import app.bytes.ByteCodec;
import app.imaging.SeekableStream;
import app.util.array.ArrayUtils;

/**
 * Primitive reader using the alternate byte codec; empty input yields shared empty arrays.
 */
public final class PrimitiveArrayReader extends PrimitiveReader {

    public PrimitiveArrayReader(SeekableStream stream) {
        super(stream);
    }

    public PrimitiveArrayReader(byte[] data) {
        super(data);
    }

    /**
     * The base constructor rejects a null array, a negative start or length, and a range past the
     * array end.
     */
    public PrimitiveArrayReader(byte[] data, int startIndex, int dataLength) {
        super(data, startIndex, dataLength);
    }

    @Override
    protected final double[] decodeDoubles(byte[] buffer) {
        // Every empty read returns the same shared instance, not a new array.
        return buffer.length == 0 ? ArrayUtils.EMPTY_DOUBLES : ByteCodec.Bulk.toDoubles(buffer);
    }

    @Override
    protected final float[] decodeFloats(byte[] buffer) {
        return buffer.length == 0 ? ArrayUtils.EMPTY_FLOATS : ByteCodec.Bulk.toFloats(buffer);
    }

    @Override
    protected final int[] decodeInts(byte[] buffer) {
        return buffer.length == 0 ? ArrayUtils.EMPTY_INTS : ByteCodec.Bulk.toInts(buffer);
    }

    @Override
    protected final short[] decodeShorts(byte[] buffer) {
        return buffer.length == 0 ? ArrayUtils.EMPTY_SHORTS : ByteCodec.Bulk.toShorts(buffer);
    }

    @Override
    protected final long[] decodeLongs(byte[] buffer) {
        return buffer.length == 0 ? ArrayUtils.EMPTY_LONGS : ByteCodec.Bulk.toLongs(buffer);
    }

    @Override
    protected final int[] decodeUnsignedShorts(byte[] buffer) {
        // Each 16-bit value is widened to int so that values above 32767 stay positive.
        return buffer.length == 0 ? ArrayUtils.EMPTY_INTS : ByteCodec.Bulk.toUnsignedShorts(buffer);
    }
}
