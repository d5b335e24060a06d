package app.util;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

/** Stores a floating-point range of values. Immutable class. */
public class Range {
  public final double min;
  public final double max;

  public Range(double min, double max)  {
    // Equal bounds are rejected, so mapValue never divides by a zero length.
    if(min >= max)   {
      throw new ArgumentOutOfRangeException("min", "Minimum must be less than maximum");
    }
    this.min = min;
    this.max = max;
  }

  /** Maps values from one range to another. */
  public static double mapValue(double val0, Range valueBand, Range newBand) {
    if(valueBand == null)      {
      throw new NullArgumentException("valueBand");
    }
    if(newBand == null)      {
      throw new NullArgumentException("newBand");
    }
    // Both ends are inclusive. Values outside throw instead of being clamped.
    if(!valueBand.contains(val0))      {
      throw new ArgumentOutOfRangeException("value");
    }
    double ratio = (val0 - valueBand.min) / valueBand.length();
    // E.g. 128 in 0..255 mapped to 0..1 gives about 0.502.
    return newBand.min + newBand.length() * ratio;
  }

  /** Gets the default byte range. A range from 0-255. */
  public static Range defaultByteRange() {
    return new Range(0.0D, 255.0D);
  }

  /** Gets the default unit range. A range from 0 to 1. */
  public static Range unitRange() {
    return new Range(0.0D, 1.0D);
  }

  /** Gets the length of the range. */
  public final double length() {
    return max - min;
  }

  /** Determines if a value is contained within a range. */
  public final boolean contains(double value) {
    return value >= min && value <= max;
  }

  /** Clamps the specified value to the range. */
  public final double clamp(double value) {
    // In-range values, including the ends, are returned unchanged.
    if(contains(value))  {
      return value;
    }
    if(value < min)
    {
      return min;
    }
    return max;
  }
}
