/*
 * Seeks to its own offset, reads a list of subtable offsets and creates one instance of the
 * requested type per entry by reflection. Each instance reads its header at the list offset plus
 * the entry's offset, and the results are kept in order.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class LookupSubtableList<LookupPart extends LookupTable2> extends OffsetTable
{

    private ObjectList<LookupPart> items = new ObjectList<LookupPart>();

    LookupSubtableList(long offset)
    {
        super(offset);
    }

    @Override
    void parse(FontDataReader w, Class<? extends Object> type)
    {
        w.seek(ValueConverter.toLong(offset, 10));
        ObjectList<Integer> offsets = OffsetTable.readIntList(w);
        try
        {
            for(int i = 0; i < offsets.size(); i++)
            {
                // type needs an accessible no-argument constructor. Reflection failures are
                // rethrown as unchecked RuntimeException.
                LookupTable2 l = (LookupTable2)type.newInstance();
                // Entries are relative to the list: a list at 200 with an entry of 12 reads a
                // header at 212.
                l.readHeader(ValueConverter.toLong(ValueConverter.toUnsignedInt(offset, 10) + ValueConverter.toUnsignedInt(offsets.get2(i), 8), 10), w);
                items.add2((LookupPart)l);
            }
        }
        catch(InstantiationException e)
        {
            throw new RuntimeException(e);
        }
        catch(IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }

}
