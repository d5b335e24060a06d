package app.util;

import a.a.a.x5.b.a.array.MathOps;

/** Converts measurements to different units */
public class UnitConverter {
  /** Converts points to a value in pixels */
  public static double toPixels(double value) {
     // E.g. 12 points at 96 DPI give 16 pixels.
     return convertUnits(value, 96D);
   }

  /** Multiplies by 96 / 25.4, the number of pixels at 96 DPI in a millimetre */
  public static double pixelsToPoints(double pixels) {
    return pixels * 96D / 25.4D;
  }

  /** Divides by 914400, the number of EMUs in an inch */
  public static double emuToPoints(int emu) {
    return (double)emu / 914400D;
  }

   /** Converts a value into Twips */
   public static int toTwips(double value) {
     // There are 20 twips per point, so 12 points give 240.
     return BinaryUtils.toInt(value * 20D);
   }

  /** Converts points to a value in pixels, converted to an int */
  public static int toPixelsInt(double value) {
     return BinaryUtils.toInt(toPixels(value));
  }
 
  /** Converts points to units at the given DPI, converted to an int */
  public static int toIntUnits(double value, double dpi) {
    return BinaryUtils.toInt(convertUnits(value, dpi));
  }
 
  /** Converts inches to points. */
  public static double inchesToPoints(double inches) {
  	return inches * 72D;
  }
 
  /** Multiplies by 72 / 25.4, the number of points in a millimetre. */
  public static double cmToPoints(double cm) {
    return cm * 2.834645669291339D;
  }
   
  /** Converts points to units at the given DPI */
  public static double convertUnits(double value, double dpi) {
    // A point is 1/72 inch, so 36 points at 300 DPI give 150.
    return value / 72D * dpi;
  }
 
  /** Converts points to a coordinate value. Similar to toIntUnits, however this
   * rounds up values to a minimum of 1. */
  public static int toInt(double value, double dpi) {
    // Rounds up and never returns below 1, even for 0 or negative input. E.g. 0.1 points at 96 DPI
    // give 1.
    int intValue= (int)MathOps.ceil(convertUnits(value, dpi));
    return MathOps.maxInt(intValue, 1);
  }
  
  /** Converts a value to a size in points from its DPI representation. */
  public static double dpiConvert(double value, double dpi) {
    // This is the inverse of convertUnits: 96 at 96 DPI gives 72 points.
    return value / dpi * 72D;
  }

  /** Converts pixels at 96 DPI to points. */
  public static double dpiToPoints(double value) {
    return dpiConvert(value, 96D);
  }

  /** Converts points to EMUs; one point is 12700 EMUs. */
  public static int toEmu(double points)  {
    // E.g. 12 points give 152400 EMUs.
    return BinaryUtils.toInt(points * 12700D);
  }
}
