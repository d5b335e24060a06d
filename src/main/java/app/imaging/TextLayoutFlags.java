/*
 * Registers text layout names with single-bit flag values, so flags combine by OR; for example,
 * NoWrap with NoClip gives 4096 + 16384 = 20480.
 */
package app.imaging;

import app.fax.tasks.BitFlags;

final class TextLayoutFlags extends BitFlags.NarrowFlags
{
    TextLayoutFlags(java.lang.Class enumType, java.lang.Class underlyingType)
    {
        super(enumType, underlyingType);
        this.addEntry("DirectionRightToLeft", 1L);
        this.addEntry("DirectionVertical", 2L);
        this.addEntry("FitBlackBox", 4L);
        this.addEntry("DisplayFormatControl", 32L);
        this.addEntry("NoFontFallback", 1024L);
        this.addEntry("MeasureTrailingSpaces", 2048L);
        this.addEntry("NoWrap", 4096L);
        this.addEntry("LineLimit", 8192L);
        this.addEntry("NoClip", 16384L);
    }
}
