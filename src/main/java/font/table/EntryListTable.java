/*
 * Seeks to its own offset and reads a list of offsets with OffsetTable.readIntList. It then loads
 * a HintTable at each offset added to this table's offset and keeps the tables in list order.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class EntryListTable extends OffsetTable {

    private ObjectList<HintTable> entries;

    EntryListTable(long offset) {
        super(offset);
        entries = new ObjectList<HintTable>();
    }

    /* 
     Заполнение списка таблиц
    */

    @Override
    void parse(FontDataReader reader, Class<? extends Object> entryClass) {
        reader.seek(ValueConverter.toLong(offset, 10));
        ObjectList<Integer> subtableOffsets = OffsetTable.readIntList(reader);
        for (int i = 0; i < subtableOffsets.size(); i++) {
            // The entry offset is relative to this table; with offset 100 and list value 12 the
            // HintTable is loaded at 112.
            long entryOffset = ValueConverter.toLong(ValueConverter.toUnsignedInt(offset, 10)
                    + ValueConverter.toUnsignedInt(subtableOffsets.get2(i), 8), 10);
            HintTable subtable = OffsetTable.loadTable(
                    new HintTable(entryOffset), reader, HintTable.class);
            entries.add2(subtable);
        }
    }
}
