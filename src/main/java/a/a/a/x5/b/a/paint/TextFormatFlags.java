/*
 * Registers the named text format bits, each a distinct power of two, so they combine without
 * overlap: NoWrap 4096 plus NoClip 16384 gives 20480.
 */
package a.a.a.x5.b.a.paint;

import app.fax.tasks.BitFlags;

final class TextFormatFlags extends BitFlags.NarrowFlags {
    TextFormatFlags(Class ownerType, Class numberType) {
        super(ownerType, numberType);
        this.addValue("DirectionRightToLeft", 1L);
        this.addValue("DirectionVertical", 2L);
        this.addValue("DisplayFormatControl", 32L);
        this.addValue("FitBlackBox", 4L);
        this.addValue("LineLimit", 8192L);
        this.addValue("MeasureTrailingSpaces", 2048L);
        this.addValue("NoClip", 16384L);
        this.addValue("NoFontFallback", 1024L);
        this.addValue("NoWrap", 4096L);
    }
}
