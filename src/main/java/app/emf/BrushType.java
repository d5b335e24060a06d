/*
 * Registers the brush type names with BitFlags as Integer values at class initialization.
 */
package app.emf;

import app.fax.tasks.BitFlags;

public final class BrushType extends BitFlags {
    private BrushType() {

    }
    static {
        BitFlags.register(new BrushTypeMap(BrushType.class, Integer.class));
    }
}
