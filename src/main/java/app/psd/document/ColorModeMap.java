/*
 * Registers each named color mode against its numeric code (for example Rgb as 3, Cmyk as 4, Lab
 * as 9) in a BitFlags.WideFlags map for the given owner and type.
 */
package app.psd.document;

import app.fax.tasks.BitFlags;

final class ColorModeMap extends BitFlags.WideFlags {
    ColorModeMap(Class owner, Class type) {
        super(owner, type);
        addEntry("Bitmap", 0L);
        addEntry("Grayscale", 1L);
        addEntry("Indexed", 2L);
        addEntry("Rgb", 3L);
        addEntry("Cmyk", 4L);
        addEntry("Multichannel", 7L);
        addEntry("Duotone", 8L);
        addEntry("Lab", 9L);
    }
}
