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

        // -1 marks an unknown codec; the known codecs run from 0 to 4 with no gaps.
        addValue("CodecUnknown", -1L);

        addValue("CodecJ2K", 0L);
        addValue("CodecJpt", 1L);
        addValue("CodecJp2", 2L);
        addValue("CodecJpp", 3L);
        addValue("CodecJpx", 4L);
    }
}
