/*
 * Registers the FontFamilyValues table with BitFlags, typed to Integer, on class initialization.
 */
package app.font.system;

import app.fax.tasks.BitFlags;

public final class FontFamilyEnum extends BitFlags {
    static {
        BitFlags.register(new FontFamilyValues(FontFamilyEnum.class, Integer.class));
    }
}
