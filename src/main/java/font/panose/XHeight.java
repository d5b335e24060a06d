/*
 * Registers the XHeightValues name table with BitFlags during this class's static initialization.
 */
package font.panose;

import app.fax.tasks.BitFlags;

public final class XHeight extends BitFlags {
    static {
        BitFlags.register(new XHeightValues(XHeight.class, Integer.class));
    }
}
