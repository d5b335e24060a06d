/*
 * Name table for midline codes 0 to 13, registered by Midline. After Any and NoFit, the Standard,
 * High, Constant and Low groups each take three codes in the order Trimmed, Pointed, Serifed, so
 * code 9 is Constant_Pointed.
 */
package font.panose;

import app.fax.tasks.BitFlags;

final class MidlineValues extends BitFlags.WideFlags {
    MidlineValues(Class midlineClass, Class integerClass) {
        super(midlineClass, integerClass);
        this.addEntry("Any", 0L);
        this.addEntry("NoFit", 1L);
        this.addEntry("Standard_Trimmed", 2L);
        this.addEntry("Standard_Pointed", 3L);
        this.addEntry("Standard_Serifed", 4L);
        this.addEntry("High_Trimmed", 5L);
        this.addEntry("High_Pointed", 6L);
        this.addEntry("High_Serifed", 7L);
        this.addEntry("Constant_Trimmed", 8L);
        this.addEntry("Constant_Pointed", 9L);
        this.addEntry("Constant_Serifed", 10L);
        this.addEntry("Low_Trimmed", 11L);
        this.addEntry("Low_Pointed", 12L);
        this.addEntry("Low_Serifed", 13L);
    }
}
