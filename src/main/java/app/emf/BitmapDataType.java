/*
 * Registers the bitmap data type names with BitFlags as Integer values when the class is
 * initialized.
 */
package app.emf;

import app.fax.tasks.BitFlags;

public final class BitmapDataType extends BitFlags {
    private BitmapDataType() {

    }
    static {
        BitFlags.register(new BitmapDataTypeMap(BitmapDataType.class, Integer.class));
    }
}
