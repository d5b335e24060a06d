/*
 * Fills the table that ProgressionOptions registers. The five JPEG 2000 progression orders take 0
 * through 4 as added, and ProgUnknown takes -1.
 */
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

        addEntry("ProgUnknown", -1L);

        addEntry("LRCP", 0L);
        addEntry("RLCP", 1L);
        addEntry("RPCL", 2L);
        addEntry("PCRL", 3L);
        addEntry("CPRL", 4L);
    }
}
