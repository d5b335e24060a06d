/*
 * Cannot be instantiated; loading the class registers a TextLayoutFlags entry built from
 * FormatFlags.class and Integer.class, and StringFormat.toString passes FormatFlags.class to
 * BitFlags.formatFlags.
 */
package app.imaging;

import a.a.a.x5.b.a.array.FlagsHolder;
import app.fax.tasks.BitFlags;

@FlagsHolder
public final class FormatFlags extends BitFlags {
    private FormatFlags() {
    }

    static {
        register(new TextLayoutFlags(FormatFlags.class, Integer.class));
    }
}
