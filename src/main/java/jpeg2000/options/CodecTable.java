/*
 * Fills the flag table that CodecOptions registers. CodecUnknown takes -1, kept apart from the
 * five codec names, which take 0 through 4 in the order they are added.
 */
package jpeg2000.options;

import app.fax.tasks.BitFlags;

/**
 * Data table for JPEG2000 codec options
 *
 */
final class CodecTable extends BitFlags.WideFlags
{
    CodecTable(java.lang.Class fieldClass, java.lang.Class intIntHashTable)
    {
        super(fieldClass, intIntHashTable);

        addEntry("CodecUnknown", -1L);

        addEntry("CodecJ2K", 0L);
        addEntry("CodecJpt", 1L);
        addEntry("CodecJp2", 2L);
        addEntry("CodecJpp", 3L);
        addEntry("CodecJpx", 4L);
    }
}
