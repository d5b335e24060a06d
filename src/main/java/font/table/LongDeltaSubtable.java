/*
 * Reads two 16-bit values that start two bytes past this table's offset, treats the first as a
 * coverage table offset and loads that CoverageTable at once with this table's offset as its base;
 * the second is skipped.
 */
package font.table;

import app.value.ValueConverter;

class LongDeltaSubtable extends SizedSubtable {
    LongDeltaSubtable(long offset, int length) {
        super(offset, length);
    }

    @Override
    void parse(FontDataReader reader, Class<? extends Object> type) {
        // The seek happens only when the reader is not already at that position.
        if (reader.getPosition() != ValueConverter.toUnsignedInt(ValueConverter.toUnsignedInt(this.offset, 10) + 2L, 10)) {
            reader.seek(ValueConverter.toLong(ValueConverter.toUnsignedInt(this.offset, 10) + 2L, 10));
        }
        int deltaCoverageOffset = ValueConverter.toInt(reader.readUint16(), 8);
        reader.readUint16();

        OffsetTable.loadTable(new CoverageTable(ValueConverter.toLong(this.offset, 10), deltaCoverageOffset), reader, CoverageTable.class);
    }
}
