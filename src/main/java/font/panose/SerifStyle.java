/*
 * Registers the SerifStyleValues name table with BitFlags during this class's static
 * initialization.
 */
package font.panose;

import app.fax.tasks.BitFlags;

public final class SerifStyle extends BitFlags {
    static {
        BitFlags.register(new SerifStyleValues(SerifStyle.class, Integer.class));
    }
}
