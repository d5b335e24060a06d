/*
 * Scales angles by fixed factors of pi/180 and 180/pi; for example, 180 degrees becomes pi
 * radians.
 */
package app.util;

/** Converts between degrees and radians */
public final class AngleUtil   {
  public static double toRadians(double degrees) {
    return degrees * 0.017453292519943295D;
  }

  public static double toDegrees(double radians) {
     return radians * 57.29577951308232D;
  }

}
