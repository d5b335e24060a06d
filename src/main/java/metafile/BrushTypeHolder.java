/*
 * Its static initializer registers a BrushTypeEnum with Integer values; the private constructor
 * blocks outside instantiation.
 */
package metafile;

import app.fax.tasks.BitFlags;

public final class BrushTypeHolder extends BitFlags {

    static {
        BitFlags.register(new BrushTypeEnum(BrushTypeHolder.class, Integer.class));
    }

    private BrushTypeHolder() {
    }
}
