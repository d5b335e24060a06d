package codec.primitives;

import app.bytes.ByteCodec;
import app.buffer.api.ContentHolder;
import app.imaging.SeekableStream;
import app.tiff.fax.tables.FaxTables;
import app.tiff.field.IntRational;
import app.tiff.field.Rational;
import java.util.Arrays;

/**
 * Primitive data to bytes writer
 */
public class PrimitiveWriter implements ContentHolder {

    private final SeekableStream stream;

    public PrimitiveWriter(SeekableStream stream) {
        this.stream = stream;
    }

    /**
     * Stream position.
     */
    public final long getPosition() {
        return stream.getPosition();
    }

    /**
     * Writes the long pairs to the stream.
     *
     * @param values The long pairs array.
     */
    public final void writeLongPairs(Rational[] values) {
        // The two four-byte buffers are reused on every pass. Each part of a pair takes four
        // bytes, so every pair writes exactly 8 bytes.
        final byte[] longBytes = new byte[4];
        final byte[] longBytes2 = new byte[4];
        final long[] singleValue = new long[1];

        for (int i = 0; i < values.length; i++) {
            Rational d = values[i];

            if (d != null) {
                singleValue[0] = d.getNumerator();

                encodeLongs(singleValue, longBytes);

                singleValue[0] = d.getDenominator();

                encodeLongs(singleValue, longBytes2);
            }
            else {
                // The buffers still hold the previous pair, so a null entry must clear them. It
                // then writes 8 zero bytes, which keeps later pairs at their expected positions.
                Arrays.fill(longBytes, (byte)0);
                Arrays.fill(longBytes2, (byte)0);
            }

            stream.writeBytes(longBytes);
            stream.writeBytes(longBytes2);
        }
    }

    /**
     * Writes the int pairs to the stream.
     *
     * @param values The int pairs array.
     */
    public final void writeIntPairs(IntRational[] values) {
        // This follows the same layout as writeLongPairs: two four-byte ints per pair, with a null
        // entry written as 8 zero bytes.
        final byte[] intBytes = new byte[4];
        final byte[] intBytes2 = new byte[4];
        final int[] singleValue = new int[1];

        for (int i = 0; i < values.length; i++) {
            IntRational d = values[i];

            if (d != null) {
                singleValue[0] = d.getNumerator();

                encodeInts(singleValue, intBytes);

                singleValue[0] = d.getDenominator();

                encodeInts(singleValue, intBytes2);
            }
            else {
                Arrays.fill(intBytes, (byte)0);
                Arrays.fill(intBytes2, (byte)0);
            }

            stream.writeBytes(intBytes);
            stream.writeBytes(intBytes2);
        }
    }

    /**
     * Write data content to the output stream
     *
     * @param buffer The data to write.
     */
    public final void writeBuffer(byte[] buffer) {
        stream.writeBytes(buffer);
    }

    protected void encodeFloats(float[] data, byte[] buffer) {
        ByteCodec.Default.fromFloats(data, buffer);
    }

    protected void encodeShorts(short[] data, byte[] buffer) {
        ByteCodec.Default.fromShorts(data, buffer);
    }

    /**
     * Writes a single integer into the stream, encoded as an unsigned short.
     *
     * @param value The integer value to write.
     */
    public final void writeInt(int value) {
        final int[] ints = { value };
        // This goes through writeIntArray, so the value is encoded as an unsigned short, not as a
        // full int.
        writeIntArray(ints);
    }

    protected void encodeDoubles(double[] data, byte[] buffer) {
        ByteCodec.Default.fromDoubles(data, buffer);
    }

    protected void encodeInts(int[] data, byte[] buffer) {
        ByteCodec.Default.fromInts(data, buffer);
    }

    protected void encodeLongs(long[] data, byte[] buffer) {
        ByteCodec.Default.fromLongs(data, buffer);
    }

    /**
     * Content of this class
     */
    @Override
    public Object getContent() {
        return stream.getContent();
    }

    /**
     * Writes the int values to the stream using the int encoding.
     *
     * @param values The int array.
     */
    public final void writeIntsCompact(int[] values) {
        // The buffer is sized from the element-size table. The encoder is expected to fill exactly
        // values.length times that entry.
        byte[] intBytes = new byte[values.length * FaxTables.getElementSizes()[9]];
        encodeInts(values, intBytes);
        stream.writeBytes(intBytes);
    }

    protected void encodeUnsignedShorts(int[] data, byte[] buffer) {
        ByteCodec.Default.fromUnsignedShorts(data, buffer);
    }

    /**
     * Writes array of integers to the stream, encoded as unsigned shorts.
     *
     * @param arr The array.
     */
    public final void writeIntArray(int[] arr) {
        // The width per value comes from the element-size table and must match what
        // encodeUnsignedShorts writes.
        byte[] intBytes = new byte[arr.length * FaxTables.getElementSizes()[3]];
        encodeUnsignedShorts(arr, intBytes);
        stream.writeBytes(intBytes);
    }

    /**
     * Writes the long values array to the stream.
     *
     * @param values The long values array.
     */
    public final void writeLongArray(long[] values) {
        // The width per value comes from the table and must match encodeLongs. In
        // PrimitiveArrayWriter that is four bytes per long.
        byte[] longBytes = new byte[values.length * FaxTables.getElementSizes()[4]];
        encodeLongs(values, longBytes);
        stream.writeBytes(longBytes);
    }

    /**
     * Writes a long value into the stream.
     *
     * @param value The long value to write.
     */
    public final void writeLong(long value) {
        final long[] longs = { value };
        writeLongArray(longs);
    }

    /**
     * Writes a single zero int; the argument is ignored.
     */
    public final void writeZero(int bytesToWrite) {
        writeIntsCompact(new int[] { 0 });
    }

    /**
     * Writes the short signed array to the stream.
     *
     * @param arr The array of shorts.
     */
    public final void writeShortArray(short[] arr) {
        byte[] intBytes = new byte[arr.length * FaxTables.getElementSizes()[8]];
        encodeShorts(arr, intBytes);
        stream.writeBytes(intBytes);
    }

    /**
     * Writes a single short value to stream.
     *
     * @param value The short value to write.
     */
    public final void writeShort(short value) {
        final short[] shorts = { value };
        writeShortArray(shorts);
    }

    /**
     * Sets the position to the stream
     *
     * @param value The new position within the stream.
     */
    public final void setPosition(long value) {
        stream.setPosition(value);
    }

    /**
     * Writes pre-encoded buffer to the stream.
     *
     * @param bytes The bytes to write to the stream.
     */
    public final void writeRawBytes(byte[] bytes) {
        stream.writeBytes(bytes);
    }

    /**
     * Writes pre-encoded buffer part of given length to the stream.
     *
     * @param bytes The bytes array.
     * @param position The index in the array at which writing starts.
     * @param count The number of bytes to write into the stream.
     */
    public final void writeSlice(byte[] bytes, int position, int count) {
        stream.write(bytes, position, count);
    }

    /**
     * Writes the double array to the stream.
     *
     * @param values The double values.
     */
    public final void writeDoubleArray(double[] values) {
        byte[] buffer = new byte[values.length * FaxTables.getElementSizes()[12]];
        encodeDoubles(values, buffer);
        stream.writeBytes(buffer);
    }

    /**
     * Writes the floats array to the stream.
     *
     * @param values The float values array to write.
     */
    public final void writeFloatArray(float[] values) {
        // Floats use a fixed four bytes each instead of a table entry. For example, 3 values give
        // 12 bytes.
        byte[] buffer = new byte[values.length << 2];
        encodeFloats(values, buffer);
        stream.writeBytes(buffer);
    }
}
