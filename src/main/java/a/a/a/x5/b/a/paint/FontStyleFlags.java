/*
 * Registers the named font style bits: Regular 0, Bold 1, Italic 2, Underline 4, Strikeout 8, each
 * a separate bit.
 */
package a.a.a.x5.b.a.paint;

import app.fax.tasks.BitFlags;

final class FontStyleFlags extends BitFlags.NarrowFlags {
    FontStyleFlags(Class ownerType, Class numberType) {
        super(ownerType, numberType);
        this.addValue("Bold", 1L);
        this.addValue("Italic", 2L);
        this.addValue("Regular", 0L);
        this.addValue("Strikeout", 8L);
        this.addValue("Underline", 4L);
    }
}
