package app.util;

import a.a.a.x5.b.a.array.MathOps;

/** General purpose floating-point point */
public class FloatPoint   {
  /** Gets the X coordinate. */
  public final float xCoord;
  /** Gets the Y coordinate. */
  public final float yCoord;
  
  /** Creates a new instance. */
  public FloatPoint(float x, float y)    {
    xCoord = x;
    yCoord = y;
  }

  /** Calculates a new position from a radial offset.
   * @param theta The angle added to this point's angle
   * @param length The length
   * @return A point at the given length from the origin, at this point's angle plus theta. */
  public final FloatPoint polarOffset(float theta, float length)    {
    // The result is measured from the origin, not from this point; this point only supplies the
    // starting angle. E.g. (0,1) with theta π/2 and length 2 gives about (-2, 0).
    theta += angle();
    return new FloatPoint((float)MathOps.cos((double)theta) * length, (float)MathOps.sin((double)theta) * length);
  }

  /** Gets the angle. */
  public final float angle() {
    // atan2 takes y first and yields radians from -π to π.
    return (float)MathOps.atan2((double)yCoord, (double)xCoord);
  }
}
