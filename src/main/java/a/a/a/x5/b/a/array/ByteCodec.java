/*
 * Converts between primitive numbers and fixed-size byte runs in either byte order. read and write
 * are the core routines, and the typed methods only choose a size and reinterpret bits for float
 * and double. formatHex renders bytes as hex text with a chosen case, separator and optional
 * prefix.
 */
package a.a.a.x5.b.a.array;

/**
 * Reads and writes numbers in byte arrays at a bit offset (a multiple of 8 here), little-endian
 * when the flag is set (BitConverter's order), big-endian otherwise; and formats bytes as hex.
 * Bytes past the end of the array read as 0.
 */
public final class ByteCodec {

    public enum HexCase { LOWER, UPPER }

    public enum Separator {
        NONE(""), HYPHEN("-"), SPACE(" "), COLON(":");

        final String text;

        Separator(String text) {
            this.text = text;
        }
    }

    /** NONE: the separator stands between every two bytes. */
    public enum Grouping { NONE }

    private ByteCodec() {
    }

    private static long read(byte[] bytes, int bitOffset, int size, boolean littleEndian) {
        // Only whole bytes are read: the low three bits of the offset are dropped, so offset 12
        // reads from byte 1.
        int start = bitOffset >> 3;
        long result = 0;
        for (int i = 0; i < size; i++) {
            // The result is built most significant byte first. For bytes 01 02 03 04, big-endian
            // gives 0x01020304, and little-endian walks backwards to 0x04030201.
            int at = start + (littleEndian ? size - 1 - i : i);
            // The 0xFFL mask stops a negative byte from sign-extending over the bytes already
            // shifted in.
            result = (result << 8) | (at < bytes.length ? bytes[at] & 0xFFL : 0);
        }
        return result;
    }

    private static byte[] write(long value, int size, boolean littleEndian) {
        byte[] result = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte i of the value, least significant first, goes to index i for little-endian or
            // to the mirrored index for big-endian. Bits above size times 8 are dropped.
            result[littleEndian ? i : size - 1 - i] = (byte) (value >>> (8 * i));
        }
        return result;
    }

    public static int readInt32(byte[] bytes, int bitOffset, boolean littleEndian) {
        return (int) read(bytes, bitOffset, 4, littleEndian);
    }

    /** The int at a byte index (BitConverter.ToInt32 with the byte order given). */
    public static int toInt32(byte[] bytes, int index, boolean littleEndian) {
        return readInt32(bytes, index << 3, littleEndian);
    }

    public static int readRawInt(byte[] bytes, int bitOffset, boolean littleEndian) {
        return readInt32(bytes, bitOffset, littleEndian);
    }

    public static long readInt64(byte[] bytes, int bitOffset, boolean littleEndian) {
        return read(bytes, bitOffset, 8, littleEndian);
    }

    public static float readFloat(byte[] bytes, int bitOffset, boolean littleEndian) {
        return Float.intBitsToFloat(readInt32(bytes, bitOffset, littleEndian));
    }

    public static double readDouble(byte[] bytes, int bitOffset, boolean littleEndian) {
        return Double.longBitsToDouble(readInt64(bytes, bitOffset, littleEndian));
    }

    public static byte[] shortBytes(short value, boolean littleEndian) {
        // The short is sign-extended, but only its low 16 bits are written: -2 becomes FF FE in
        // big-endian order.
        return write(value, 2, littleEndian);
    }

    public static byte[] intBytes(int value, boolean littleEndian) {
        return write(value, 4, littleEndian);
    }

    public static byte[] longBytes(long value, boolean littleEndian) {
        return write(value, 8, littleEndian);
    }

    public static byte[] floatBytes(float value, boolean littleEndian) {
        // Raw bits keep NaN payloads as they are, unlike floatToIntBits.
        return intBytes(Float.floatToRawIntBits(value), littleEndian);
    }

    public static byte[] doubleBytes(double value, boolean littleEndian) {
        return longBytes(Double.doubleToRawLongBits(value), littleEndian);
    }

    /** Two hex digits a byte, the separator between bytes; prefixed puts "0x" before each byte. */
    public static String formatHex(byte[] data, HexCase hexCase, Separator separator, boolean prefixed, Grouping grouping) {
        // Three chars per byte is only the starting capacity; the builder grows for prefixes or
        // longer separators.
        StringBuilder sb = new StringBuilder(data.length * 3);
        String digits = hexCase == HexCase.UPPER ? "0123456789ABCDEF" : "0123456789abcdef";
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(separator.text);
            }
            if (prefixed) {
                sb.append("0x");
            }
            // Byte 0xAB is -85, and -85 >> 4 is -6. Masking with 0xF gives 10, the digit A, so the
            // sign extension never reaches the output.
            sb.append(digits.charAt((data[i] >> 4) & 0xF)).append(digits.charAt(data[i] & 0xF));
        }
        return sb.toString();
    }
}
