/*
 * Carries the FlagsHolder annotation and registers GraphicsFlagsEnum with Short values during
 * class initialization.
 */
package metafile;

import a.a.a.x5.b.a.array.FlagsHolder;
import app.fax.tasks.BitFlags;

@FlagsHolder
public final class ShortFlagsHolder extends BitFlags {

    static {
        BitFlags.register(new GraphicsFlagsEnum(ShortFlagsHolder.class, Short.class));
    }

    private ShortFlagsHolder() {
    }
}
