/*
 * At class load, registers a BitFlags.WideFlags entry pairing this class with Integer, and the
 * private constructor keeps the class from being instantiated.
 */
package a.a.a.x5.b.a.inflate;
import app.convert.ArgumentNullException;

import app.fax.tasks.BitFlags;

public final class NumberTypeRegistry extends BitFlags
{
    private NumberTypeRegistry() {
    }
    
    static {
        BitFlags.register(new BitFlags.WideFlags(NumberTypeRegistry.class, Integer.class) { });
    }
}
