package codec.primitives;

import app.bytes.ByteCodec;
import app.geometry.util.SharedStream;
import app.imaging.SeekableStream;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.tiff.field.IntRational;
import app.tiff.field.Rational;
import app.util.array.ArrayUtils;
import a.a.a.x5.b.a.array.LongConversions;
import a.a.a.x5.b.a.array.MathOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

/**
 * Primitive readers that decode a byte array or an stream 
 * into corresponding array of primitive data.
 */
public class PrimitiveReader {

    /**
     * Whether a negative total byte count throws instead of yielding null.
     */
    private boolean strict = true;
    /**
     * This is the number of readable bytes. In array mode it counts from offset. In stream mode it
     * is the stream length taken when the reader is built.
     */
    private final long length;
    private SeekableStream stream;
    /**
     * The array is null only in stream mode, and readInto and sliceFrom branch on that.
     */
    private final byte[] data;
    /**
     * The offset is used only in array mode. In stream mode it stays 0.
     */
    private int offset;

    public PrimitiveReader(SeekableStream stream) {
        this.stream = stream;
        this.data = null;
        this.length = stream.getLength();
    }

    public PrimitiveReader(final byte[] data) {
        // A null array passes length 0 here, and the three-argument constructor then throws
        // NullArgumentException.
        this(data, 0, data != null ? data.length : 0);
    }

    public PrimitiveReader(final byte[] data, final int startIndex, final int dataLength) {
        if (data == null) throw new NullArgumentException("data");
        if (startIndex < 0) throw new ArgumentOutOfRangeException("startIndex", "The start index should be positive number.");

        // A start index equal to the array length is accepted only for an empty slice. For
        // example, an array of 10 bytes with startIndex 10 and dataLength 0 is valid.
        if (startIndex >= data.length && dataLength > 0) throw new ArgumentOutOfRangeException("startIndex", "The start index should be less than the byte array data length.");
        if (dataLength < 0) throw new ArgumentOutOfRangeException("dataLength", "The data length should be positive number.");
        if (startIndex + dataLength > data.length) throw new ArgumentOutOfRangeException("dataLength", "The data length is out of byte array bounds.");

        this.data = data;
        this.offset = startIndex;
        this.length = dataLength;
    }

    /**
     * Length of the currently readable data in bytes.
     */
    public final long getLength() {
        return length;
    }

    /**
     * Read byte data from the Data Stream
     *
     * @param dest Destination array to write data into.
     * @param destOffset Unused; data is always copied to the start of dest.
     * @param position The position in the data stream to read from.
     * @param count The count of bytes to read from stream.
     * @return The number of bytes copied into dest.
     */
    public final long readInto(byte[] dest, int destOffset, long position, long count) {
        if (dest == null) throw new NullArgumentException("array");
        // This check is against the destination size, not the bytes left in the data. A request
        // past the end is clipped below instead of failing.
        if (count > dest.length) throw new ArgumentOutOfRangeException("count", "The number of bytes to retrieve exceeds the array bounds.");
        if (position < 0) throw new ArgumentOutOfRangeException("position", "Incorrect position specified. Must be positive number.");

        long readingStart = offset + position;
        // The copy is clipped to what remains. For example, with length 100, position 90 and count
        // 20, 10 bytes are copied. When position is at or past length, 0 bytes are copied and dest
        // is left untouched.
        long availableBytes = position >= length ? 0L : MathOps.maxLong(0L, Math.min(count, length - position));

        // Array mode adds the construction offset to the position, and the copy always lands at
        // dest index 0.
        if(data != null) System.arraycopy(this.data, (int)readingStart, dest, 0, (int)availableBytes);
        else {
            // The seek, read and restore run under the content lock, so readers that share the
            // content cannot interleave their seeks. The saved position is put back so the
            // caller's stream position is unchanged.
            synchronized (stream.getContent()) {
                final long prevPos = stream.getPosition();

                stream.seek(position, 0);
                long bytesRead = stream.read(dest, 0, (int)availableBytes);

                // In stream mode a short read throws instead of returning a partial count.
                if (bytesRead != availableBytes) {
                    throw new ArgumentOutOfRangeException("count", StringUtil.concat("Cannot read ", LongConversions.formatLongDefault(availableBytes), " bytes from stream."));
                }

                stream.setPosition(prevPos);
            }
        }

        return availableBytes;
    }

    /**
     * Converts buffer to doubles
     *
     * @param data the byte array buffer.
     * @return The array of doubles.
     */
    protected double[] decodeDoubles(byte[] data) {
        return ByteCodec.Default.toDoubles(data);
    }

    /**
     * Converts buffer to floats
     *
     * @param data the byte array buffer.
     * @return The array of floats.
     */
    protected float[] decodeFloats(byte[] data) {
        return ByteCodec.Default.toFloats(data);
    }

    /**
     * Converts buffer to ints
     *
     * @param data the byte array buffer.
     * @return The array of ints.
     */
    protected int[] decodeInts(byte[] data) {
        return ByteCodec.Default.toInts(data);
    }

    /**
     * Converts buffer to shorts
     *
     * @param data the byte array buffer.
     * @return The array of shorts.
     */
    protected short[] decodeShorts(byte[] data) {
        return ByteCodec.Default.toShorts(data);
    }

    /**
     * Converts buffer to longs
     *
     * @param data the byte array buffer.
     * @return The array of longs.
     */
    protected long[] decodeLongs(byte[] data) {
        return data.length == 0 ? ArrayUtils.EMPTY_LONGS : ByteCodec.Default.toLongs(data);
    }

    /**
     * Converts buffer to unsigned shorts
     *
     * @param data the byte array buffer.
     * @return The array of unsigned shorts as ints.
     */
    protected int[] decodeUnsignedShorts(byte[] data) {
        return data.length == 0 ? ArrayUtils.EMPTY_INTS : ByteCodec.Default.toUnsignedShorts(data);
    }

    /**
     * Read Double data from the Data Stream
     *
     * @param position The position in the data stream from which read.
     * @param count The double values count to read.
     * @return The array of read double values.
     */
    public final double[] readDoubles(long position, long count) {
        // The byte count is count * 8. For example, count 3 gives 24 bytes. A negative count, or
        // one large enough to overflow the sign bit, makes this negative. That case throws when
        // strict is set and returns null otherwise. Counts above the data length or the int range
        // still throw in readByteArray, whatever strict is.
        long readLength = count << 3;

        if (readLength < 0) {
            if (strict) throw new ArgumentOutOfRangeException("count", StringUtil.concat("Total bytes count is negative. ", LongConversions.formatLongDefault(count), "x8=", LongConversions.formatLongDefault(readLength)));
            return null;
        }

        byte[] doubleData = readByteArray(position, readLength);
        return decodeDoubles(doubleData);
    }

    /**
     * Read Single(Float) data from the Data Stream
     *
     * @param position The position in the data stream from which read.
     * @param count The size of float values array
     * @return The array of read float values.
     */
    public final float[] readFloats(long position, long count) {
        // The byte count is count * 4. A negative result is handled as in readDoubles.
        long readLength = count << 2;

        if (readLength < 0) {
            if (strict) throw new ArgumentOutOfRangeException("count", StringUtil.concat("Total bytes count is negative. ", LongConversions.formatLongDefault(count), "x4=", LongConversions.formatLongDefault(readLength)));
            return null;
        }

        byte[] floatData = readByteArray(position, readLength);
        return decodeFloats(floatData);
    }

    /**
     * Reads long rational pairs from the stream at the specified position.
     *
     * @param position The position in the data stream to read from.
     * @param size The number of pairs to read.
     * @return The array of rationals.
     */
    public final Rational[] readLongPairs(long position, long size) {
        // Each pair is 8 bytes, decoded as two longs: the numerator at index 2i and the
        // denominator at 2i + 1. For example, size 3 reads 24 bytes and decodes 6 values.
        long readLength = size << 3;

        if (readLength < 0) {
            if (strict) throw new ArgumentOutOfRangeException("count", StringUtil.concat("Total bytes count is negative. ", LongConversions.formatLongDefault(size), "x8=", LongConversions.formatLongDefault(readLength)));
            return null;
        }

        byte[] data = readByteArray(position, readLength);
        long[] longData = decodeLongs(data);
        // This cast cannot truncate, because readByteArray has already limited size * 8 to the int
        // range.
        Rational[] result = new Rational[(int)size];

        for (int i = 0; i < size; i++) {
            result[i] = new Rational(longData[i << 1], longData[(i << 1) + 1]);
        }

        return result;
    }

    /**
     * Reads int rational pairs from the stream at the specified position.
     *
     * @param position The position in the data stream to read from.
     * @param size The number of pairs to read.
     * @return The array of int rationals.
     */
    public final IntRational[] readIntPairs(long position, long size) {
        // Each pair is 8 bytes, holding two four-byte ints. Numerators sit at even indexes and
        // denominators at odd ones.
        long readLength = size << 3;

        if (readLength < 0) {
            if (strict) throw new ArgumentOutOfRangeException("count", StringUtil.concat("Total bytes count is negative. ", LongConversions.formatLongDefault(size), "x8=", LongConversions.formatLongDefault(readLength)));
            return null;
        }

        byte[] data = readByteArray(position, readLength);
        int[] intData = decodeInts(data);
        IntRational[] result = new IntRational[(int)size];

        for (int i = 0; i < size; i++) {
            result[i] = new IntRational(intData[i << 1], intData[(i << 1) + 1]);
        }

        return result;
    }

    /**
     * Sets whether a negative total byte count throws instead of yielding null.
     *
     * @param value The value to set
     */
    public final void setStrict(boolean value) {
        strict = value;
    }

    /**
     * Read byte array data from the Data Stream
     *
     * @param position The position in the data stream to read from.
     * @param count The count of bytes to read from stream.
     * @return The bytes read.
     */
    public final byte[] readByteArray(long position, long count) {
        // The count is checked against the total length, not against what remains after position.
        // The tail past the end stays zero. For example, with length 10, position 8 and count 4,
        // the result has 4 bytes and the last 2 are 0.
        checkByteCount(count);
        byte[] readBytes = new byte[(int)(count)];
        readInto(readBytes, 0, position, count);
        return readBytes;
    }

    /**
     * Reads the integer array from the stream at the specified position.
     *
     * @param position The position in the data stream to read from.
     * @param count The number of values to read.
     * @return The array of ints.
     */
    public final int[] readInts(long position, long count) {
        long readLength = count << 2;

        if (readLength < 0) {
            if (strict) throw new ArgumentOutOfRangeException("count", StringUtil.concat("Total bytes count is negative. ", LongConversions.formatLongDefault(count), "x4=", LongConversions.formatLongDefault(readLength)));
            return null;
        }

        byte[] intData = readByteArray(position, readLength);
        return decodeInts(intData);
    }

    /**
     * Reads the array of signed shorts from the stream at the specified position.
     *
     * @param position The position in the data stream to read from.
     * @param count The number of values to read.
     * @return The array of shorts.
     */
    public final short[] readShorts(long position, long count) {
        long readLength = count << 1;

        if (readLength < 0) {
            if (strict) throw new ArgumentOutOfRangeException("count", StringUtil.concat("Total bytes count is negative. ", LongConversions.formatLongDefault(count), "x2=", LongConversions.formatLongDefault(readLength)));
            return null;
        }

        byte[] intData = readByteArray(position, readLength);
        return decodeShorts(intData);
    }

    /**
     * Reads the long array (4 bytes per value) from the stream at the specified position.
     *
     * @param position The position in the data stream to read from.
     * @param size The number of values to read.
     * @return The array of longs.
     */
    public final long[] readLongs(long position, long size) {
        // Longs here are read at 4 bytes per value. For example, size 5 reads 20 bytes.
        long readLength = size << 2;

        if (readLength < 0) {
            if (strict) throw new ArgumentOutOfRangeException("count", StringUtil.concat("Total bytes count is negative. ", LongConversions.formatLongDefault(size), "x4=", LongConversions.formatLongDefault(readLength)));
            return null;
        }

        byte[] data = readByteArray(position, readLength);
        return decodeLongs(data);
    }

    /**
     * Reads the array of unsigned shorts from the stream at the specified position.
     *
     * @param position The position in the data stream to read from.
     * @param size The number of values to read.
     * @return The array of unsigned shorts as ints.
     */
    public final int[] readUnsignedShorts(long position, long size) {
        long readLength = size << 1;

        if (readLength < 0) {
            if (strict) throw new ArgumentOutOfRangeException("count", StringUtil.concat("Total bytes count is negative. ", LongConversions.formatLongDefault(size), "x2=", LongConversions.formatLongDefault(readLength)));
            return null;
        }

        byte[] data = readByteArray(position, readLength);
        return decodeUnsignedShorts(data);
    }

    /**
     * Reads the integer from the stream at the specified position.
     *
     * @return The value of the int32. 0 if stream is empty.
     */
    public final int readInt(long position) {
        int[] data = readInts(position, 1);
        // Returns 0 when the decode does not yield exactly one value.
        return data != null && data.length == 1 ? data[0] : 0;
    }

    /**
     * Reads the signed short from the stream at the specified position.
     *
     * @param position The position to read value from.
     * @return The value of the int16. 0 if stream is empty.
     */
    public final short readShort(long position) {
        short[] data = readShorts(position, 1);
        return data != null && data.length == 1 ? data[0] : 0;
    }

    /**
     * Reads the signed long from the stream at the specified position.
     *
     * @param position The position to read value from.
     * @return The value of the int64. 0 if stream is empty.
     */
    public final long readLong(long position) {
        long[] data = readLongs(position, 1);
        return data != null && data.length == 1 ? data[0] : 0;
    }

    /**
     * Reads the unsigned short from the stream at the specified position.
     *
     * @param position The position to read value from.
     * @return The value of the unsigned short. 0 if stream is empty.
     */
    public final int readUnsignedShort(long position) {
        int[] data = readUnsignedShorts(position, 1);
        return data != null && data.length == 1 ? data[0] : 0;
    }

    /**
     * Extracts the stream slice.
     *
     * @param offset The offset.
     * @return The stream slice starting from offset.
     */
    public final SeekableStream sliceFrom(long offset) {
        // The lock comes from the shared-stream helper, with null passed in array mode.
        synchronized (SharedStream.lockFor(stream == null ? null : stream.getStream())) {
            SeekableStream result;

            if (data != null) {
                // In array mode the slice shares the backing array without copying it. For
                // example, with construction offset 10, length 100 and offset 30, the slice starts
                // at array index 40 and spans 70 bytes.
                int resultLength = (int)(length - offset);
                ByteArraySource resultArraySource = new ByteArraySource(data, this.offset + (int)offset, resultLength);
                result = new SeekableStream(resultArraySource, true);
            }
            else {
                // In stream mode this seek moves the position of this reader's stream before the
                // inner stream is wrapped.
                stream.seek(offset, 0);
                Stream innerStream = stream.getStream();
                result = new SeekableStream(innerStream);
            }

            return result;
        }
    }

    /**
     * Reads the internal bytes at the specified offset into a new array.
     *
     * @param offset The offset.
     * @param count The count of bytes to read.
     * @return The array of bytes.
     */
    public final byte[] readBytes(long offset, long count) {
        checkByteCount(count);
        byte[] bytes = new byte[(int)count];
        readInto(bytes, 0, offset, count);
        return bytes;
    }

    private void checkByteCount(long count) {
        // The count must fit an int, because the result array is allocated with (int) count. It
        // must also not exceed the total length.
        if (count < 0 || count > length || count > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("count", StringUtil.concat("Cannot read ", LongConversions.formatLongDefault(count), " bytes from data of length ", LongConversions.formatLongDefault(length), "."));
        }
    }
}
