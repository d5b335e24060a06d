/*
 * Name table for family-type codes 0 to 5, registered by FamilyType. A code outside that range has
 * no entry here.
 */
package font.panose;

import app.fax.tasks.BitFlags;

final class FamilyTypeValues extends BitFlags.WideFlags {
    FamilyTypeValues(Class familyTypeClass, Class integerClass) {
        super(familyTypeClass, integerClass);
        this.addEntry("Any", 0L);
        this.addEntry("NoFit", 1L);
        this.addEntry("TextAndDisplay", 2L);
        this.addEntry("Script", 3L);
        this.addEntry("Decorative", 4L);
        this.addEntry("Pictorial", 5L);
    }
}
