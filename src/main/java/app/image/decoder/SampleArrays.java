/*
 * Static helpers that copy or reshape short sample arrays of 8×8 blocks stored row-major with 64
 * entries. A null source always throws NullArgumentException.
 */
package app.image.decoder;

import app.convert.NullArgumentException;
import app.util.array.ArrayUtils;
import xmp.error.XmpBaseException;

public final class SampleArrays {
  /**
   * Copies the whole source into the front of array2 when its length is at most n; a longer source
   * throws. For example, 10 samples with n = 64 fill array2[0..9].
   */
  public static void copyInto(final short[] array, final int n, final short[] array2) {
    if (array == null) {
      throw new NullArgumentException("data");
    }
    if (array.length <= n) {
      System.arraycopy(array, 0, array2, 0, array.length);
      return;
    }
    throw new XmpBaseException("Data length is greater than unpacked length");
  }
  
  /**
   * Writes the 8 values to indices 0, 8, …, 56, the first column of a row-major block, and leaves
   * other entries untouched. Any other length returns false without writing.
   */
  public static boolean spreadEveryEighth(final short[] array, final short[] array2) {
    if (array == null) {
      throw new NullArgumentException("packedData");
    }
    if (array.length != 8) {
      return false;
    }
    for (int i = 0; i < array.length; ++i) {
      array2[i << 3] = array[i];
    }
    return true;
  }
  
  /**
   * array2[0] is cleared first, so it is null when the length isn't 64. A nonzero sample outside
   * column 0 returns false after a partial column has been built.
   */
  public static boolean extractColumn(final short[] array, final short[][] array2) {
    array2[0] = null;
    if (array == null) {
      throw new NullArgumentException("data");
    }
    if (array.length != 64) {
      return false;
    }
    array2[0] = new short[8];
    for (int i = 0; i < 64; ++i) {
      if ((i & 0x7) == 0x0) {
        array2[0][i >> 3] = array[i];
      }
      else if (array[i] != 0) {
        return false;
      }
    }
    return true;
  }
  
  public static short[] trimTrailingZeros(final short[] array) {
    if (array == null) {
      throw new NullArgumentException("data");
    }
    final short[] empty_SHORTS = ArrayUtils.EMPTY_SHORTS;
    if (array.length >= 2) {
      int n = 0;
      // The scan stops before index 0, so at least one element is kept: [5,0,0] becomes [5] and
      // [0,0] becomes [0]. An empty input returns the shared empty constant.
      for (int i = array.length - 1; i != 0 && array[i] == 0; --i) {
        ++n;
      }
      final short[] array2 = new short[array.length - n];
      System.arraycopy(array, 0, array2, 0, array.length - n);
      return array2;
    }
    if (array.length == 1) {
      return new short[] { array[0] };
    }
    return empty_SHORTS;
  }
}
