/*
 * Name table for weight codes 0 to 11, registered by Weight. After Any and NoFit, names run from
 * VeryLight at 2 to Nord at 11, so Bold is 8.
 */
package font.panose;

import app.fax.tasks.BitFlags;

final class WeightValues extends BitFlags.WideFlags {
    WeightValues(Class weightClass, Class integerClass) {
        super(weightClass, integerClass);
        this.addEntry("Any", 0L);
        this.addEntry("NoFit", 1L);
        this.addEntry("VeryLight", 2L);
        this.addEntry("Light", 3L);
        this.addEntry("Thin", 4L);
        this.addEntry("Book", 5L);
        this.addEntry("Medium", 6L);
        this.addEntry("Demi", 7L);
        this.addEntry("Bold", 8L);
        this.addEntry("Heavy", 9L);
        this.addEntry("Black", 10L);
        this.addEntry("Nord", 11L);
    }
}
