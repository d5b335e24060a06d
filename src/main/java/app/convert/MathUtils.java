/*
 * Static numeric helpers that wrap java.lang.Math with explicit edge-case rules: integer abs
 * throws on the minimum value, min and max return NaN when either argument is NaN, pow returns NaN
 * for a NaN base, and round sends ties to the even neighbour. ceil and round are built on floor.
 */
package app.convert;

import java.text.DecimalFormat;

public final class MathUtils {

  private static ThreadLocal<DecimalFormat> decimalFormatCache;

  static {
    ThreadLocal<DecimalFormat> threadLocal = new ThreadLocal<>();
    decimalFormatCache = threadLocal;
  }

  public static double abs(double d) {
    return d < 0.0d ? -d : d;
  }

  public static float abs(float f) {
    return f < 0.0f ? -f : f;
  }

  public static int abs(int i) {
    // Negating Integer.MIN_VALUE overflows back to itself, so the method throws instead; the long
    // overload behaves the same.
    if (i == Integer.MIN_VALUE) {
      throw new OverflowException("Value is too small.");
    }
    return i < 0 ? -i : i;
  }

  public static long abs(long j) {
    if (j == Long.MIN_VALUE) {
      throw new OverflowException("Value is too small.");
    }
    return j < 0 ? -j : j;
  }

  public static Decimal absValue(Decimal dec) {
    return Decimal.isLessThan(dec, Decimal.ofInt(0)) ? Decimal.negateOp(dec) : dec;
  }

  public static double ceil(double d) {
    if (Double.isInfinite(d) || Double.isNaN(d)) {
      return d;
    }
    double floor = floor(d);
    // Steps up from floor only when d has a fraction: 2.3 gives 3, -2.3 gives -3 + 1 = -2, and 4.0
    // stays 4.0.
    return floor != d ? 1.0d + floor : floor;
  }

  public static double cos(double d) {
    return Math.cos(d);
  }

  /**
   * Returns the quotient and stores the remainder in iArr[0], both truncated toward zero; (-7, 2)
   * returns -3 and stores -1.
   */
  public static int divRem(int i, int i2, int[] iArr) {
    iArr[0] = i % i2;
    return i / i2;
  }

  public static double floor(double d) {
    return Math.floor(d);
  }

  public static double ln(double d) {
    return Math.log(d);
  }

  /**
   * Takes the ratio of natural logs. Base 1 would divide by zero, so it yields NaN, and a zero
   * result is returned as positive 0.0.
   */
  public static double logBase(double d, double d2) {
    if (d2 == 1.0d) {
      return Double.NaN;
    }
    double ln = ln(d) / ln(d2);
    return ln == 0.0d ? 0.0d : ln;
  }

  public static double log10(double d) {
    return Math.log10(d);
  }

  public static double maxDouble(double d, double d2) {
    if (DoubleUtils.isNaN(d) || DoubleUtils.isNaN(d2)) {
      return Double.NaN;
    }
    return d > d2 ? d : d2;
  }

  public static float maxFloat(float f, float f2) {
    if (SingleOps.isNaN(f) || SingleOps.isNaN(f2)) {
      return Float.NaN;
    }
    return f > f2 ? f : f2;
  }

  public static int maxInt(int i, int i2) {
    return i > i2 ? i : i2;
  }

  public static byte maxByte(byte b, byte b2) {
    return b > b2 ? b : b2;
  }

  public static double minDouble(double d, double d2) {
    if (DoubleUtils.isNaN(d) || DoubleUtils.isNaN(d2)) {
      return Double.NaN;
    }
    return d < d2 ? d : d2;
  }

  public static float minFloat(float f, float f2) {
    if (SingleOps.isNaN(f) || SingleOps.isNaN(f2)) {
      return Float.NaN;
    }
    return f < f2 ? f : f2;
  }

  public static int minInt(int i, int i2) {
    return i < i2 ? i : i2;
  }

  public static double pow(double d, double d2) {
    // Math.pow gives 1 for a zero exponent even with a NaN base; this check keeps a NaN base as
    // NaN.
    if (DoubleUtils.isNaN(d)) {
      return Double.NaN;
    }
    return Math.pow(d, d2);
  }

  public static double round(double d) {
    if (Double.isInfinite(d) || Double.isNaN(d)) {
      return d;
    }
    if (d == 0.0d) {
      return d;
    }
    double floor = floor(d);
    double ceil = ceil(d);
    double abs2 = abs(ceil - d);
    double abs3 = abs(floor - d);
    // On a tie the even neighbour wins: 2.5 gives 2, 3.5 gives 4, and -2.5 gives -2 because abs(-3
    // % 2) is 1. Zero returns unchanged and keeps its sign.
    if (abs2 == abs3) {
      return abs(floor % 2.0d) == 1.0d ? ceil : floor;
    } else if (abs(ceil - d) > abs(floor - d)) {
      return floor;
    } else {
      return ceil;
    }
  }

  public static double sin(double d) {
    return Math.sin(d);
  }

  public static double sqrt(double d) {
    return Math.sqrt(d);
  }

  public static double tan(double d) {
    return Math.tan(d);
  }
}
