/*
 * Static front for app.util.support.codec.ByteConverter: each method passes its value with the
 * flag true and returns the codec's result. The narrowing variants cast first, so intToShortBytes
 * keeps only the low 16 bits and longToIntBytes keeps only the low 32.
 */
package app.convert;

public class ByteConverter
{
    public static byte [] doubleToBytes(double value)
    {
        return app.util.support.codec.ByteConverter.toDoubleBytes(value, true);
    }

    public static byte [] shortToBytes(short value)
    {
        return app.util.support.codec.ByteConverter.toShortBytes(value, true);
    }

    public static byte [] intToBytes(int value)
    {
        return app.util.support.codec.ByteConverter.toIntBytes(value, true);
    }

    public static byte [] intToShortBytes(int value)
    {
        return app.util.support.codec.ByteConverter.toShortBytes((short)value, true);
    }

    public static byte [] longToBytes(long value)
    {
        return app.util.support.codec.ByteConverter.toLongBytes(value, true);
    }

    public static byte [] longToIntBytes(long value)
    {
        return app.util.support.codec.ByteConverter.toIntBytes((int)value, true);
    }

	public static int readInt(final byte [] array, final int index)
	{
		// index << 3 turns a slot number into a byte offset, so index 3 reads from byte 24.
		return app.util.support.codec.ByteConverter.readInt(array, index << 3, true);
	}

	public static long readUnsignedInt(final byte [] array, final int index)
    {
        // Masking with 0xffffffffL zero-extends the int, so a stored -1 comes back as 4294967295.
        return app.util.support.codec.ByteConverter.readInt(array, index << 3, true) & 0xffffffffL;
    }

    public static long readLong(final byte [] array, final int index)
	{
        return app.util.support.codec.ByteConverter.readLong(array, index << 3, true);
	}

    public static long readLongBits(final byte [] array, final int index)
    {
        return app.util.support.codec.ByteConverter.readLong(array, index << 3, true);
    }

    public static String toHex(byte [] array)
    {
        return ByteConverter.toHex(array, 0);
    }

    /**
     * Formats from index to the end of the array. With a 10-byte array and index 4, that is six
     * bytes.
     */
    public static String toHex(byte [] array, int index)
    {
        return ByteConverter.toHex(array, index, array.length - index);
    }

	public static String toHex(byte [] array, final int index, final int count)
	{
	    // The slice is copied first so the formatter sees only the requested bytes, using the
	    // HEX_UPPER format and HYPHEN separator. System.arraycopy throws IndexOutOfBoundsException
	    // when index plus count runs past the array.
	    byte [] copy = new byte[count];
	    System.arraycopy(array, index, copy, 0, count);
		return app.util.support.codec.ByteConverter.format(copy, app.util.support.codec.ByteConverter.ByteFormat.HEX_UPPER, app.util.support.codec.ByteConverter.Separator.HYPHEN, false, app.util.support.codec.ByteConverter.ByteArrayTemplate.PLAIN);
	}
}
