package app.util;

/** Provides utility functions to assist in the conversion of inttegers that are stored
 * in big-endian format */
public final class ByteSwap   {
  /** Reverses the byte order of an int.  */
  public static int swapInt(int arg) {
    // The mask stops a negative int from sign-extending into the long's high bytes before the
    // swap.
    return (int)swapLong((long)arg & 0xffffffffL);
  }

  /** Reverses the order of the low four bytes of a long; higher bytes are dropped. */
  public static long swapLong(long arg) {
    long b1 = (long)255;
    long b2 = (long)65280;
    long b3 = (long)16711680;
    long b4 = 0xff000000L;
    // E.g. 0x11223344 gives 0x44332211. Masking before each shift keeps the result within 32 bits.
    return (b4 & arg) >> 24 | (b3 & arg) >> 8 | (b2 & arg) << 8 | (b1 & arg) << 24;
  }

  /** Swaps the high and low order bytes in a short. */
  public static short swapShort(short arg) {
    // Masking to 16 bits stops the sign bit from spreading, e.g. 0x1234 becomes 0x3412.
    int uint16= swap16((int)arg & 0xffff);
    return (short)uint16;
  }

  /** Swaps the high and low order bytes in a 16-bit integer. */
  public static int swap16(int arg) {
    int b1 = 255;
    int b2 = 65280;
    return (b2 & arg) >> 8 | (b1 & arg) << 8;
  }
}
