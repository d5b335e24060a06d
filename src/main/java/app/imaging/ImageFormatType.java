/*
 * Flag table that maps image format names to long bit values, filled in by its constructor for the
 * enum and value types it is given.
 */
package app.imaging;

import app.fax.tasks.BitFlags;

final class ImageFormatType extends BitFlags.NarrowFlags {
   ImageFormatType(Class enumType, Class valueType) {
      super(enumType, valueType);
      // Undefined is zero and sets no bit. Every later entry is a distinct single power of two, so
      // formats can be OR-combined.
      this.addEntry("Undefined", 0L);
      this.addEntry("Custom", 1L);
      this.addEntry("Bmp", 2L);
      this.addEntry("Gif", 4L);
      this.addEntry("Jpeg", 8L);
      this.addEntry("Png", 16L);
      this.addEntry("Tiff", 32L);
      this.addEntry("Psd", 64L);
      // The values 128 and 256 are skipped, so Jpeg2000 follows Psd at 512.
      this.addEntry("Jpeg2000", 512L);
      this.addEntry("Djvu", 1024L);
      this.addEntry("Webp", 2048L);
      this.addEntry("Emf", 4096L);
      this.addEntry("Dicom", 8192L);
      this.addEntry("Svg", 16384L);
      this.addEntry("Wmf", 32768L);
      this.addEntry("Dng", 65536L);
      this.addEntry("Odg", 131072L);
      this.addEntry("Eps", 262144L);
      this.addEntry("Cdr", 524288L);
      this.addEntry("Cmx", 1048576L);
      this.addEntry("Otg", 2097152L);
   }
}
