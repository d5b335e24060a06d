/*
 * Subtractive lagged-Fibonacci pseudo-random generator over a 56-slot table in which slot 0 is
 * unused. The constructor seeds the table and mixes it, then each next() call replaces one slot
 * with its difference from a slot 21 positions ahead. Every public method derives its result from
 * next(). Instances hold mutable state with no synchronization.
 */
package app.convert;

public class LaggedFibonacciRandom {
  private static final int MS = 161803398;
  private int[] state = new int[56];
  private int nextIndex;
  private int otherIndex;

  public LaggedFibonacciRandom() {
    // Seeds from the current time in milliseconds, truncated to int, so two instances made in the
    // same millisecond produce the same sequence.
    this((int) System.currentTimeMillis());
  }

  public LaggedFibonacciRandom(int seed) {
    int abs = MS - Math.abs(seed);
    this.state[55] = abs;
    int i = 1;
    // Stores a running difference sequence at slots (21 * i2) % 55, which spreads consecutive
    // values across the table.
    for (int i2 = 1; i2 < 55; i2++) {
      int i3 = (i2 * 21) % 55;
      int[] iArr = this.state;
      iArr[i3] = i;
      i = abs - i;
      if (i < 0) {
        i += Integer.MAX_VALUE;
      }
      abs = iArr[i3];
    }
    // Four mixing passes subtract from each slot the slot 31 positions further on, wrapping within
    // 1..55, and add Integer.MAX_VALUE back whenever the result is negative.
    for (int i4 = 1; i4 < 5; i4++) {
      for (int i5 = 1; i5 < 56; i5++) {
        int[] iArr2 = this.state;
        iArr2[i5] = iArr2[i5] - iArr2[((i5 + 30) % 55) + 1];
        if (iArr2[i5] < 0) {
          iArr2[i5] = iArr2[i5] + Integer.MAX_VALUE;
        }
      }
    }
    this.nextIndex = 0;
    // Starting the cursors 21 apart sets the lag, so the first next() works on slots 1 and 22.
    this.otherIndex = 21;
  }

  private int next() {
    int i = this.nextIndex;
    int i2 = this.otherIndex;
    int i3 = i + 1;
    // Both cursors wrap from 55 back to 1, which skips slot 0.
    if (i3 >= 56) {
      i3 = 1;
    }
    int i4 = 1;
    int i5 = i2 + 1;
    if (i5 < 56) {
      i4 = i5;
    }
    int[] iArr = this.state;
    int i6 = iArr[i3] - iArr[i4];
    if (i6 < 0) {
      i6 += Integer.MAX_VALUE;
    }
    iArr[i3] = i6;
    this.nextIndex = i3;
    this.otherIndex = i4;
    return i6;
  }

  private double nextUnitDouble() {
    return next() * 4.656612875245797E-10d;
  }

  public int nextInt() {
    return next();
  }

  public int nextIntMax(int i) {
    if (i >= 0) {
      // Scales a sample by i and truncates it toward zero; a negative bound throws.
      return (int) (nextUnitDouble() * i);
    }
    throw new ArgumentOutOfRangeException("maxValue", "Max value is less than min value.");
  }

  public int nextIntRange(int i, int i2) {
    if (i <= i2) {
      long j = (long) i2 - i;
      long j2 = 0;
      if (j <= 2147483647L) {
        j2 = (int) (nextUnitDouble() * j);
      } else {
        int next = next();
        if (next() % 2 == 0) {
          next = -next;
        }
        j2 = (long) (((next + 2.147483646E9d) / 4.294967293E9d) * j);
      }
      return (int) (j2 + i);
    }
    throw new ArgumentOutOfRangeException("minValue", "Min value is greater than max value.");
  }

  public void nextBytes(byte[] bArr) {
    if (bArr != null) {
      for (int i = 0; i < bArr.length; i++) {
        // Keeps next() % 256 and then narrows it to a byte.
        bArr[i] = (byte) (next() % 256);
      }
      return;
    }
    throw new ArgumentNullException("buffer");
  }

  public double nextDouble() {
    return nextUnitDouble();
  }
}
