/*
 * Registers, when the class loads, a TextFormatFlags entry that binds this BitFlags subclass to
 * Integer values.
 */
package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.array.FlagsHolder;
import app.fax.tasks.BitFlags;

@FlagsHolder
public final class FormatFlags extends BitFlags{
    static {
        BitFlags.register(new TextFormatFlags(FormatFlags.class, Integer.class));
    }
}
