/*
 * Integer helpers for the lossless encoder: lane-wise ARGB pixel subtraction, rounded-up division
 * by a power of two, and splitting a distance into a prefix code and extra bits. Distances below
 * 512 come from DistanceTable, and larger ones are computed from their bit length.
 */
package app.codec.entropy;

import app.image.buffer.DistanceTable;
import app.numeric.NumericUtils;

public final class LosslessMath {
  // ---------------------------------------------------------------------------
  // internal
  // ---------------------------------------------------------------------------

  // per-channel subtraction of two ARGB pixels, modulo 256
  static int subPixels(int actual, int predict) {
    // @formatter:off
    return (int) (((0xFF00_FF00L & actual) + 0x00FF_00FFL - (0xFF00_FF00L & predict)) & 0xFF00_FF00L |
        (((0x00FF_00FFL & actual) + 0xFF00_FF00L) - (0x00FF_00FFL & predict)) & 0x00FF_00FFL);
    // @formatter:on
  }

  /**
   * Rounds a / 2^b upward for non-negative a. For example, (10 + 7) >> 3 = 2.
   */
  static int ceilShift(int a, int b) {
    return (a + (1 << b) - 1) >> b;
  }

  // small distances come from the table, larger ones are derived from their bit length
  static void prefixEncode(int distance, int[] code, int[] extraBits) {
    if (distance < 512) {
      BytePair pair = prefixEntry(distance);
      code[0] = 0xFF & pair.high;
      extraBits[0] = 0xFF & pair.low;
    } else {
      // For 513, d = 512, log2 gives 9, extraBits = 8, and bit 8 of 512 is 0, so the code is 18.
      int decr = distance - 1;
      int nBits = NumericUtils.log2(decr);
      int extra = decr;
      int bitth = nBits - 1;
      extraBits[0] = bitth;
      extra = extra >> extraBits[0] & 1;
      code[0] = 2 * nBits + extra;
    }
  }

  static void prefixEncodeExtra(int distance, int[] code, int[] extraBits, int[] extraBforth) {
    if (distance < 512) {
      BytePair pair = prefixEntry(distance);
      code[0] = 0xFF & pair.high;
      extraBits[0] = 0xFF & pair.low;
      extraBforth[0] = 0xFF & DistanceTable.prefixExtra[distance];
    } else {
      int decrd = distance - 1;
      int nBits = NumericUtils.log2(decrd);
      int extra = decrd;
      int bitth = nBits - 1;
      extraBits[0] = bitth;
      // The extra value is the low extraBits bits of distance - 1. For 1025, it is 1024 & 511 = 0,
      // with code 20.
      extraBforth[0] = decrd & ((1 << extraBits[0]) - 1);
      extra = (extra >> extraBits[0]) & 1;
      code[0] = 2 * nBits + extra;
    }
  }

  private static BytePair prefixEntry(int distance) {
    // Byte 0 of the row becomes the prefix code and byte 1 the extra-bit count.
    byte[] lpx = DistanceTable.prefixPairs[distance];
    return new BytePair(lpx[0], lpx[1]);
  }
}
