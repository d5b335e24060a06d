/*
 * Parses an alternate substitution subtable that starts at offset. It reads a 16-bit coverage
 * offset and a list of alternate-set offsets, loads the coverage table, then reads one list of
 * glyph ids for each alternate-set offset. The number of sets must equal the coverage size, since
 * each covered glyph pairs with one set; otherwise ParseException2 is thrown.
 */
package font.table;

import app.collections4.ObjectList;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

public class AlternateSubstitution extends SizedSubtable {
    private CoverageTable coverage;
    private ObjectList<ObjectList<Integer>> alternates;
    
    AlternateSubstitution(long offset, int id) {
        super(offset, id);
        
        alternates = new ObjectList<ObjectList<Integer>>();
    }
    
    @Override
    void parse(FontDataReader r, Class<? extends Object> type) {
        // The fields read here begin two bytes past the subtable start.
        long off = ValueConverter.toLong(Long.valueOf(offset), 10) + 2L;
        
        // Seeks only when the reader is not already at that position.
        if (r.getPosition() != ValueConverter.toLong(Long.valueOf(off), 10))
            r.seek(ValueConverter.convertLong(ValueConverter.toLong(offset, 10) + 2L, 10));
        
        int dif = ValueConverter.convertInt(r.readUint16(), 8);
        ObjectList<Integer> list = OffsetTable.readIntList(r);
        
        coverage = OffsetTable.loadTable(new CoverageTable(
                ValueConverter.convertLong(Long.valueOf(offset), 10), dif),
                r, CoverageTable.class);
        
        // For example, a coverage of 3 glyphs with 2 alternate sets fails here and throws.
        if (coverage.size() == list.size()) {
            for (int i = 0; i < list.size(); i++) {
                // Each alternate-set offset is relative to the subtable start: a subtable at 100
                // with a set offset of 26 is read at 126.
                r.seek(ValueConverter.convertLong(ValueConverter.toLong(offset, 10)
                        + ValueConverter.toLong(list.get2(i), 8), 10));
                
                ObjectList<Integer> alternateSet = OffsetTable.readIntList(r);
                alternates.add(alternateSet);
            }
        } else
            throw new ParseException2(StringUtil.format(StringUtil.concat(
                "Incorrect format of {0} data.",
                "Number of alternate sets = {1} differs from size of Coverage table = {2}",
                " but must be the same."),
                getFormatName(), ValueConverter.box(list.size()),
                    ValueConverter.box(coverage.size())));
    }
    
    String getFormatName() {
        return "Alternate substitution subtable";
    }
}
