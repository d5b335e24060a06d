/*
 * Seeks to its offset and replaces the empty valueIndexes list with the integers
 * OffsetTable.readIntList reads there; the length is passed to the parent and not used here.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class IndexedSubtable extends OffsetTable {


    private ObjectList<Integer> valueIndexes = new ObjectList<Integer>();

    IndexedSubtable(long offset, long length) {
        super(offset, length);
    }

    @Override
    void parse(FontDataReader reader, Class<? extends Object> type) {
        reader.seek(ValueConverter.toLong(this.offset, 10));
        this.valueIndexes = OffsetTable.readIntList(reader);
    }
}
