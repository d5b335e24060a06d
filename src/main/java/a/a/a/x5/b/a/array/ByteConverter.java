/*
 * Converts primitive values to and from byte arrays and renders bytes as hex text, all by
 * delegating to ByteCodec. Every read passes the index shifted left by three, so index 2 becomes
 * 16, together with the flag true, and every write passes true as well. Hex formatting first
 * copies the requested range into a fresh array and then formats it lowercase, hyphen separated,
 * with no grouping. The one-line methods at the end only forward to the conversions above them.
 */
package a.a.a.x5.b.a.array;

public class ByteConverter {

    public static String formatHexBytes(byte[] data) {
        return formatHexBytesFrom(data, 0);
    }

    public static String formatHexBytes(byte[] data, int offset, int length) {
        // A negative length fails here with NegativeArraySizeException; System.arraycopy then
        // throws IndexOutOfBoundsException when offset plus length runs past the end of data.
        byte[] tmp = new byte[length];
        System.arraycopy(data, offset, tmp, 0, length);

        // The flag false and Grouping.NONE are passed unchanged for every call, so all hex output
        // here shares one layout.
        return ByteCodec.formatHex(tmp,
            ByteCodec.HexCase.LOWER, ByteCodec.Separator.HYPHEN,
            false, ByteCodec.Grouping.NONE);
    }

    public static String formatHexBytesFrom(byte[] data, int startIndex) {
        // The length is whatever remains after startIndex: a 10-byte array from index 4 gives 6
        // bytes, and a startIndex equal to the array length gives an empty range.
        return formatHexBytes(data, startIndex, data.length - startIndex);
    }

    public static int readUnsignedShort(byte[] bytes, int index) {
        // The mask keeps only the low 16 bits, so the result is always 0 to 65535; a read of -1
        // becomes 65535.
        return ByteCodec.readInt32(bytes, index << 3, true) & 0xFFFF;
    }

    public static long readIntegerUnsigned(byte[] bytes, int index) {
        // The long mask widens the 32-bit value as unsigned, so -1 becomes 4294967295 instead of
        // staying negative.
        return ByteCodec.readRawInt(bytes, index << 3, true) & 0xFFFFFFFFL;
    }

    public static int readInteger(byte[] bytes, int index) {
        return ByteCodec.readInt32(bytes, index << 3, true);
    }

    public static int readIntegerBigEndian(byte[] bytes, int index) {
        return ByteCodec.readRawInt(bytes, index << 3, true);
    }

    public static long readLong(byte[] bytes, int index) {
        return ByteCodec.readInt64(bytes, index << 3, true);
    }

    public static long readLongBigEndian(byte[] bytes, int index) {
        return ByteCodec.readInt64(bytes, index << 3, true);
    }

    public static float readFloat(byte[] bytes, int index) {
        return ByteCodec.readFloat(bytes, index << 3, true);
    }

    public static double readDouble(byte[] bytes, int index) {
        return ByteCodec.readDouble(bytes, index << 3, true);
    }

    public static byte[] getBytesForDouble(double value) {
        return ByteCodec.doubleBytes(value, true);
    }

    public static byte[] getBytesForSingle(float value) {
        return ByteCodec.floatBytes(value, true);
    }

    public static byte[] getBytesForShort(int value) {
        // The cast keeps only the low 16 bits, so 65537 is written as 1.
        return ByteCodec.shortBytes((short) value, true);
    }

    public static byte[] getBytesForShort(short value) {
        return ByteCodec.shortBytes(value, true);
    }

    public static byte[] getBytesForInteger(int value) {
        return ByteCodec.intBytes(value, true);
    }

    public static byte[] getBytesForUnsignedInteger(long value) {
        // The cast keeps only the low 32 bits, so 4294967296L is written the same as 0.
        return ByteCodec.intBytes((int) value, true);
    }

    public static byte[] getBytesForLong(long value) {
        return ByteCodec.longBytes(value, true);
    }

    public static byte[] getBytesForLongBigEndian(long value) {
        return ByteCodec.longBytes(value, true);
    }

    // The names other callers use for the conversions above.

    public static int intFromBytes(byte[] bytes, int index) { return readUnsignedShort(bytes, index); }

    public static int intFromBytesAlt(byte[] bytes, int index) { return readInteger(bytes, index); }

    public static long unsignedIntFromBytes(byte[] bytes, int index) { return readIntegerUnsigned(bytes, index); }

    public static long longFromBytes(byte[] bytes, int index) { return readLong(bytes, index); }

    public static long longFromBytesRaw(byte[] bytes, int index) { return readLongBigEndian(bytes, index); }

    public static double doubleFromBytes(byte[] bytes, int index) { return readDouble(bytes, index); }

    public static byte[] intToBytes(int value) { return getBytesForInteger(value); }

    public static byte[] shortToBytes(short value) { return getBytesForShort(value); }

    /**
     * This resolves to the int overload, so the value is truncated to 16 bits before encoding.
     */
    public static byte[] truncatedShortToBytes(int value) { return getBytesForShort(value); }

    public static byte[] longToLowIntBytes(long value) { return getBytesForUnsignedInteger(value); }

    public static byte[] longToBigEndianBytes(long value) { return getBytesForLongBigEndian(value); }

    public static String toText(byte[] data) { return formatHexBytes(data); }
}
