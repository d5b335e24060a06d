/*
 * Parses a table made of a coverage offset followed by a list of subtable offsets. It loads the
 * coverage table, then one IndexedSubtable for each listed offset in order. Every child is placed
 * relative to this table's offset.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class LookupRecordTable extends OffsetTable {

    private CoverageTable coverage;
    private ObjectList<IndexedSubtable> entries = new ObjectList<IndexedSubtable>();

    LookupRecordTable (long base, long offset) {
        super(base, offset);
    }

    @Override
    void parse (FontDataReader w, Class<? extends Object> constructor_param) {
        w.seek(ValueConverter.toLong(this.offset, 10));
        
        int coverageOffset = ValueConverter.toInt(w.readUint16(), 8);
        
        // The offset list is read while the reader still sits right after the coverage word,
        // before any child table is loaded.
        ObjectList<Integer> tempList1 = OffsetTable.readIntList(w);
        
        this.coverage = OffsetTable.loadTable(new CoverageTable(ValueConverter.toLong(this.offset, 10), coverageOffset), w, CoverageTable.class);
        
        for (int i = 0; i < tempList1.size(); i += 1) {
            // Each IndexedSubtable gets this table's offset as its base and the listed value as
            // its relative offset.
            this.entries.add2(OffsetTable.loadTable(new IndexedSubtable(ValueConverter.toLong(this.offset, 10), ValueConverter.toLong(tempList1.get2(i), 8)), w, CoverageTable.class));
        }
    }
}
