/*
 * Registers a ProgressionTable with BitFlags once, at class initialization; the private
 * constructor stops any instances being made.
 */
package jpeg2000.options;

import app.fax.tasks.BitFlags;

/**
 * BitFlags for the JPEG2000 progression options.
 *
 */
public final class ProgressionOptions extends BitFlags
{
    static
    {
        BitFlags.register(new ProgressionTable(ProgressionOptions.class, Integer.class));
    }

    private ProgressionOptions()
    {
    }

}
