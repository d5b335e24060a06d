/*
 * Names the two pool strategy codes, ExactSize as 0 and ExactOrGreaterSize as 1, matching the
 * cases in createStrategy.
 */
package app.array.pool;

import app.fax.tasks.BitFlags;

final class ArrayPoolEntry
    extends BitFlags.WideFlags
{
    ArrayPoolEntry(Class<? extends BitFlags> enumType, Class<? extends Number> flagsType)
    {
        super(enumType, flagsType);

        addValue("ExactSize", 0L);
        addValue("ExactOrGreaterSize", 1L);
    }
}
