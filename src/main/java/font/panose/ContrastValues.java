/*
 * Name table for contrast codes 0 to 9, registered by Contrast. Codes 0 and 1 are Any and NoFit,
 * then the names run from None at 2 up to VeryHigh at 9.
 */
package font.panose;

import app.fax.tasks.BitFlags;

final class ContrastValues extends BitFlags.WideFlags {
    ContrastValues(Class contrastClass, Class integerClass) {
        super(contrastClass, integerClass);
        this.addEntry("Any", 0L);
        this.addEntry("NoFit", 1L);
        this.addEntry("None", 2L);
        this.addEntry("VeryLow", 3L);
        this.addEntry("Low", 4L);
        this.addEntry("MediumLow", 5L);
        this.addEntry("Medium", 6L);
        this.addEntry("MediumHigh", 7L);
        this.addEntry("High", 8L);
        this.addEntry("VeryHigh", 9L);
    }
}
