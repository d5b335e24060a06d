/*
 * Byte-order reversal helpers for 16- and 32-bit values. The signed variants mask to unsigned,
 * swap, then truncate back, so the bit pattern round-trips: swapShort(0x1234) gives 0x3412 and
 * swapInt(0x11223344) gives 0x44332211.
 */
package app.font.util;

public class ByteSwap {

    public static int swapInt(int value) {
        long swappedValue = swapLong((long)value & 0xFFFFFFFFL);
        return (int)swappedValue;
    }

    // Reverses the byte order of the low 32 bits
    public static long swapLong(long value) {
        int v1 = (int)value & 0xFF;
        int v2 = (int)(value >>> 8L) & 0xFF;
        int v3 = (int)(value >>> 16L) & 0xFF;
        int v4 = (int)(value >>> 24L) & 0xFF;
        long n1 = (long)v1 << 24L;
        long n2 = (long)v2 << 16L;
        long n3 = (long)v3 << 8L;
        long n4 = (long)v4;
        // Each shifted byte fits in 32 bits, so the result lies in 0..0xFFFFFFFF and the high 32
        // input bits are ignored.
        return n1 & 0xFFFFFFFFL | n2 & 0xFFFFFFFFL | n3 & 0xFFFFFFFFL | n4 & 0xFFFFFFFFL;
    }

    public static short swapShort(short value) {
        int swappedValue = swapUnsignedShort((int)value & 0xFFFF);
        return (short)swappedValue;
    }

    public static int swapUnsignedShort(int value) {
        return (value & 0xFF) << 8  | (value >>> 8) & 0xFF;
    }
}
