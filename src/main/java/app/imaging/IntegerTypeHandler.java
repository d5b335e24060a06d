/*
 * Non-instantiable holder whose loading registers a FontStyleMap linking this class with Integer
 * in BitFlags.
 */
package app.imaging;

import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.array.FlagsHolder;

@FlagsHolder
public final class IntegerTypeHandler extends BitFlags {

    static {
        BitFlags.register(new FontStyleMap(IntegerTypeHandler.class, Integer.class));
    }

    private IntegerTypeHandler() {
    }
}
