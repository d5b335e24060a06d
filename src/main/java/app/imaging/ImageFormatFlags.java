/*
 * Registers, when the class is initialized, the image format flag table with Long values for this
 * class.
 */
package app.imaging;

import a.a.a.x5.b.a.array.FlagsHolder;
import app.fax.tasks.BitFlags;

/**
 * Enumeration of image formats.
 */
@FlagsHolder
public final class ImageFormatFlags extends BitFlags {
   private ImageFormatFlags() {
   }

   static {
      BitFlags.register(new ImageFormatType(ImageFormatFlags.class, Long.class));
   }
}
