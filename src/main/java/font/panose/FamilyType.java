/*
 * Registers the FamilyTypeValues name table with BitFlags during this class's static
 * initialization.
 */
package font.panose;

import app.fax.tasks.BitFlags;

public final class FamilyType extends BitFlags {
    static {
        BitFlags.register(new FamilyTypeValues(FamilyType.class, Integer.class));
    }
}
