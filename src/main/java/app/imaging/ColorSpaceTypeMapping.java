/*
 * Maps the color space names Grayscale, Bgr, Rgb, YCbCr, Cmyk and Ycck to the values 0 to 5 for
 * BitFlags; ColorSpaceTypes registers an instance.
 */
package app.imaging;

import app.fax.tasks.BitFlags;

final class ColorSpaceTypeMapping extends BitFlags.WideFlags
{
   ColorSpaceTypeMapping(Class enumType, Class valueType) {
      super(enumType, valueType);
      this.addEntry("Grayscale", 0L);
      this.addEntry("Bgr", 1L);
      this.addEntry("Rgb", 2L);
      this.addEntry("YCbCr", 3L);
      this.addEntry("Cmyk", 4L);
      this.addEntry("Ycck", 5L);
   }
}
