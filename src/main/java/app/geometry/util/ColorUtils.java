/*
 * Converts 8-bit ARGB ints to longs with 16 bits per channel, packed A, R, G, B from high to low,
 * and turns color objects into ARGB int arrays.
 */
package app.geometry.util;

public final class ColorUtils {
  public final static long expandToLong(int argb) {
    // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
    int a = argb >>> 24;
    int r = argb >> 16 & 0x000000FF;
    int g = argb >> 8 & 0x000000FF;
    int b = argb & 0x000000FF;
    // Each channel c becomes c | c << 8, so 0xFF gives 0xFFFF and 0x80 gives 0x8080. The blue term
    // stays below 0x10000, so widening it to long adds no sign bits.
    return ((long) (r | r << 8)) << 32 | ((long) (a | a << 8)) << 48 | ((long) (g | g << 8)) << 16 | (b | b << 8);
  }

  public final static int invalidColor() {
    return 0xFFFFFFFF;
  }

  public final static int opaqueBlack() {
    return 0xFF000000;
  }
  
  public final static int[] toIntArray(app.imaging.Color2[] colors) {
    // A null input gives null rather than an empty array.
    if (colors == null) {
      return null;
    }
    int[] result = new int[colors.length];
    for (int i = 0; i < result.length; i++) {
      result[i] = colors[i].getArgbValue();
    }
    return result;
  }

  public final static long[] expandToLongArray(int[] argbValues) {
    // Same packing as expandToLong, built one channel at a time. A null array throws
    // NullPointerException.
    long[] result = new long[argbValues.length];
    for (int i = 0; i < argbValues.length; i++) {
      int a = argbValues[i] >>> 24;
      result[i] = ((long) (a | a << 8)) << 48;
      int r = argbValues[i] >> 16 & 0x000000FF;
      result[i] = ((long) (r | r << 8)) << 32 | result[i];
      int g = argbValues[i] >> 8 & 0x000000FF;
      result[i] = ((long) (g | g << 8)) << 16 | result[i];
      int b = argbValues[i] & 0x000000FF;
      result[i] = (b | b << 8) | result[i];
    }
    return result;
  }

}
