/*
 * A holder that cannot be instantiated; loading the class registers the color space mapping with
 * BitFlags, using Integer values.
 */
package app.imaging;

import app.fax.tasks.BitFlags;

public final class ColorSpaceTypes extends BitFlags
{
   private ColorSpaceTypes() {
      super();
   }

   static {
      BitFlags.register(new ColorSpaceTypeMapping(ColorSpaceTypes.class, Integer.class));
   }
}
