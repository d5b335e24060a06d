/*
 * Registers the ArmStyleValues name table with BitFlags during this class's static initialization.
 */
package font.panose;

import app.fax.tasks.BitFlags;

public final class ArmStyle extends BitFlags {
    static {
        BitFlags.register(new ArmStyleValues(ArmStyle.class, Integer.class));
    }
}
