/*
 * Registers, when the class loads, a NamedColors entry that binds this BitFlags subclass to
 * Integer values.
 */
package a.a.a.x5.b.a.paint;

import app.fax.tasks.BitFlags;

public final class LineAlignment extends BitFlags {
    static {
        BitFlags.register(new NamedColors(LineAlignment.class, Integer.class));
    }
}
