package jpeg2000.options;

import app.fax.tasks.BitFlags;

/**
 * Data table for JPEG2000 progression options
 *
 */
final class ProgressionTable extends BitFlags.WideFlags
{
    ProgressionTable(java.lang.Class fieldClass, java.lang.Class intIntHashTable)
    {
        super(fieldClass, intIntHashTable);

        // -1 marks an unknown order; the known orders run from 0 to 4 with no gaps.
        addValue("ProgUnknown", -1L);

        addValue("LRCP", 0L);
        addValue("RLCP", 1L);
        addValue("RPCL", 2L);
        addValue("PCRL", 3L);
        addValue("CPRL", 4L);
    }
}
