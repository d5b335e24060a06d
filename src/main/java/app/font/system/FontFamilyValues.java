/*
 * Name table of three family kinds, valued 0 for Serif, 1 for SansSerif and 2 for Monospace.
 */
package app.font.system;

import app.fax.tasks.BitFlags;

final class FontFamilyValues extends BitFlags.WideFlags {
    FontFamilyValues(Class enumClass, Class valueClass) {
        super(enumClass, valueClass);
        addEntry("Serif", 0L);
        addEntry("SansSerif", 1L);
        addEntry("Monospace", 2L);
    }
}
