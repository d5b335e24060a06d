/*
 * Holder that cannot be created; its static initializer registers the color space name table with
 * BitFlags.
 */
package pdf.colors;

import app.fax.tasks.BitFlags;

public final class ColorSpaceType extends BitFlags {
    private ColorSpaceType() {
    }

    static {
        register(new ColorSpaceNames(ColorSpaceType.class, Integer.class));
    }
}
