/*
 * Registers font style names with flag values; Regular is 0 and the others are single bits, so
 * Bold with Italic gives 3.
 */
package app.imaging;

import app.fax.tasks.BitFlags;

final class FontStyleMap extends BitFlags.NarrowFlags
{
    FontStyleMap(java.lang.Class enumType, java.lang.Class underlyingType)
    {
        super(enumType, underlyingType);
        this.addEntry("Regular", 0L);
        this.addEntry("Bold", 1L);
        this.addEntry("Italic", 2L);
        this.addEntry("Underline", 4L);
        this.addEntry("Strikeout", 8L);
    }
}
