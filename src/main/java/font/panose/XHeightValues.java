/*
 * Name table for x-height codes 0 to 7, registered by XHeight. Codes 2 to 4 are Constant and 5 to
 * 7 Ducking, each group in the order Small, Standard, Large.
 */
package font.panose;

import app.fax.tasks.BitFlags;

final class XHeightValues extends BitFlags.WideFlags {
    XHeightValues(Class xHeightClass, Class integerClass) {
        super(xHeightClass, integerClass);
        this.addEntry("Any", 0L);
        this.addEntry("NoFit", 1L);
        this.addEntry("Constant_Small", 2L);
        this.addEntry("Constant_Standard", 3L);
        this.addEntry("Constant_Large", 4L);
        this.addEntry("Ducking_Small", 5L);
        this.addEntry("Ducking_Standard", 6L);
        this.addEntry("Ducking_Large", 7L);
    }
}
