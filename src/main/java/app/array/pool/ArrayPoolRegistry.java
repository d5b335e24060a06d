/*
 * Has no instances; its static block registers ArrayPoolEntry with Integer flags.
 */
package app.array.pool;

import app.fax.tasks.BitFlags;

public final class ArrayPoolRegistry
    extends BitFlags
{
    private ArrayPoolRegistry() { }

    static {
        register(new ArrayPoolEntry(ArrayPoolRegistry.class, Integer.class));
    }
}
