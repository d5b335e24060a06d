/*
 * Parses a stroke unit keyword, ignoring case and surrounding spaces, into code 0 for strokeWidth
 * or 1 for userSpaceOnUse.
 */
package org.syvilor.style;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

public final class StrokeUnitParser {
   private static final StringIndexMap unitValues = new StringIndexMap("strokewidth", "userspaceonuse");

   public static boolean parseStrokeUnits(String value, int[] result) {
      switch(unitValues.indexOf(StringUtils2.trim(StringUtils2.toLowerCurrent(value)))) {
      case 0:
         result[0] = 0;
         return true;
      case 1:
         result[0] = 1;
         return true;
      default:
         // Unknown keywords throw instead of returning false, so any call that returns gives true.
         throw new ArgumentException("Invalid token.");
      }
   }
}
