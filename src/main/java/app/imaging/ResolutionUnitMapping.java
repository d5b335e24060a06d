/*
 * Maps the resolution unit names None, Inch and Cm to 0, 1 and 2 for BitFlags.
 */
package app.imaging;

import app.fax.tasks.BitFlags;

final class ResolutionUnitMapping extends BitFlags.WideFlags
{
   ResolutionUnitMapping(Class enumType, Class valueType) {
      super(enumType, valueType);
      this.addEntry("None", 0L);
      this.addEntry("Inch", 1L);
      this.addEntry("Cm", 2L);
   }
}
