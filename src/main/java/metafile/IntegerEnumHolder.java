/*
 * Registers BitmapDataTypeEnum, with Integer values, when this class is initialized; its
 * constructor is private.
 */
package metafile;

import app.fax.tasks.BitFlags;

public final class IntegerEnumHolder extends BitFlags {

    static {
        BitFlags.register(new BitmapDataTypeEnum(IntegerEnumHolder.class, Integer.class));
    }

    private IntegerEnumHolder() {
    }
}
