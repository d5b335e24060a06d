/*
 * Builds one anchor table per class. The offset list must have exactly classCount entries. Each
 * relative entry is added to the base offset, and OffsetTable.loadTable reads the table and
 * returns the instance that is kept.
 */
package font.table;

import app.collections4.ObjectList;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

public class AnchorTableReader
{

    private ObjectList<AnchorTable> anchors = new ObjectList<AnchorTable>();
    private int classCount;

    AnchorTableReader(long offset, int classCount, ObjectList<Integer> offsets, FontDataReader reader)
    {
        this.classCount = classCount;

        int len = offsets.size();
        // A count mismatch throws ParseFailure before anything is read, so a partial list is never
        // built.
        if(classCount != len)
        {
            throw new ParseFailure(StringUtil.format(StringUtil.concat("array of anchor offsets has incorrect length = {0} ", "when ClassCount for this array = {1}"), ValueConverter.unwrap(offsets.size()), ValueConverter.unwrap(classCount))); 
        }

        ValueConverter.toUnsignedInt(offset, 11);
        for(int i = 0; i < classCount; i++)
        {
            // Entries are relative to the base: an entry of 6 with a base of 100 reads the table
            // at 106.
            AnchorTable anchor = new AnchorTable(ValueConverter.toLong(offsets.get2(i), 8) + offset);
            anchor = OffsetTable.loadTable(anchor, reader, AnchorTable.class);
            anchors.add2(anchor);
        }
    }

}
