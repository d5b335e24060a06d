/*
 * Follows the same lead-in as the chain table: make sure the reader sits two bytes past offset,
 * read the coverage offset, then read the index list. Finally it loads a CoverageTable relative to
 * offset.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class IndexTable extends SizedSubtable {
    private CoverageTable header;
    private ObjectList<Integer> indices;

    IndexTable(long offset, int sequenceLength) {
        super(offset, sequenceLength);
        indices = new ObjectList<Integer>();
    }

    /*
      Загрузка из файла шрифта
    */
    @Override
    void parse(FontDataReader reader, Class<? extends Object> entryClass) {

        // Seeks only when the reader is not already two bytes past the start, skipping the leading
        // 16-bit field.
        if (reader.getPosition() 
            != ValueConverter.toUnsignedInt(Long.valueOf(
                ValueConverter.toUnsignedInt(Long.valueOf(offset), 10) + 2l), 10)) {
            reader.seek(ValueConverter.toLong(ValueConverter.toUnsignedInt(offset, 10) + 2l, 10));
        }

        int coverageOffset = ValueConverter.toInt(reader.readUint16(), 8);

        // The list created in the constructor is replaced by the one just read.
        indices = OffsetTable.readIntList(reader);

        // CoverageTable.class is passed as the entry class here, not the caller's entryClass.
        header = OffsetTable.loadTable(
            new CoverageTable(ValueConverter.toLong(Long.valueOf(offset), 10), coverageOffset),
                reader, CoverageTable.class);
    }
}
