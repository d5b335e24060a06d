/*
 * Parses a table at offset by reading a 16-bit coverage offset and a list of subtable offsets,
 * starting two bytes past offset. It then loads a CoverageTable relative to offset, followed by
 * one ClassDefTableList per subtable offset, kept in list order.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class ChainTable extends SizedSubtable {
    
    private ObjectList<ClassDefTableList> items;
    private CoverageTable header;

    ChainTable(long offset, int sequenceLength) {
        super(offset, sequenceLength);
        this.items = new ObjectList<ClassDefTableList>();
    }

    // Загрузка из файла шрифта

    @Override
    void parse(FontDataReader reader, Class<? extends Object> entryClass) {

        // Seeks only when the reader is not already two bytes past the table start, skipping the
        // leading 16-bit field.
        if (reader.getPosition()
                != ValueConverter.toUnsignedInt(Long.valueOf(
                        ValueConverter.toUnsignedInt(Long.valueOf(offset), 10) + 2l), 10)) {
            reader.seek(ValueConverter.toLong(ValueConverter.toUnsignedInt(offset, 10) + 2l, 10));
        }

        // Read before readIntList so that the offset list is read from the bytes after it.
        int coverageOffset = ValueConverter.toInt(reader.readUint16(), 8);
        ObjectList<Integer> subtableOffsets = OffsetTable.readIntList(reader);
        header = OffsetTable.loadTable(
                new CoverageTable(ValueConverter.toLong(Long.valueOf(offset), 10), coverageOffset),
                reader, entryClass);
        for (int i = 0; i < subtableOffsets.size(); i++) {

            // Each subtable offset is relative to this table's offset and is paired with it in the
            // ClassDefTableList constructor.
            ClassDefTableList ruleSetTable = OffsetTable.loadTable(
                    new ClassDefTableList(ValueConverter.toLong(offset, 10),
                            ValueConverter.toLong(subtableOffsets.get2(i), 8)),
                    reader, ClassDefTableList.class);
            items.add2(ruleSetTable);
        }

    }
}
