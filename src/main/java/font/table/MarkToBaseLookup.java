/*
 * Parses a mark-to-base subtable. It reads five 16-bit header fields after the format word, then
 * loads the mark and base coverage tables and the mark array. It checks that the mark array and
 * mark coverage have the same size before loading the base array. The base array needs the base
 * coverage size and the mark class count, so it is loaded last.
 */
package font.table;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

class MarkToBaseLookup extends SizedSubtable {
   
    private CoverageTable markCoverage;
    private CoverageTable baseCoverage;
    private SubtableSet markArray;
    private BaseArraySubtable baseArray;
    private int markClassCount;

    MarkToBaseLookup (long Offset, int fmt) {
        super(Offset, fmt);
    }

    @Override
    void parse (FontDataReader reader, Class<? extends Object> constructor_param) {
        // Fields begin 2 bytes past offset, just after the format word; for example, offset 500
        // means position 502, and the reader seeks only when it is elsewhere.
        if (reader.getPosition() != ValueConverter.toUnsignedInt(ValueConverter.toUnsignedInt(offset, 10) + 2L, 10)) {
            reader.seek(ValueConverter.toLong(ValueConverter.toUnsignedInt(offset, 10) + 2L, 10));
        }
        
        // The header order is mark coverage, base coverage, mark class count, mark array and then
        // base array.
        int mCoverage = reader.readUint16();
        int bCoverage = reader.readUint16();
        this.markClassCount = ValueConverter.toInt(reader.readUint16(), 8);
        int mArray = ValueConverter.toInt(reader.readUint16(), 8);
        int bArray = ValueConverter.toInt(reader.readUint16(), 8);
        
        // Both coverage tables receive offset as their base plus their relative offset.
        this.markCoverage = OffsetTable.loadTable(new CoverageTable(ValueConverter.toLong(offset, 10), ValueConverter.toLong(mCoverage, 8)), reader, CoverageTable.class);
        this.baseCoverage = OffsetTable.loadTable(new CoverageTable(ValueConverter.toLong(offset, 10), ValueConverter.toLong(bCoverage, 8)), reader, CoverageTable.class);
        
        // The mark array receives an absolute position, offset plus mArray, unlike the coverage
        // tables.
        this.markArray = OffsetTable.loadTable(new SubtableSet(ValueConverter.toUnsignedInt(ValueConverter.toLong(offset, 10) + mArray, 11)), reader, SubtableSet.class);
        
        // Each covered mark needs one mark array record, so a size mismatch throws ParseFailure
        // naming the lookup type.
        if (this.markArray.size() != this.markCoverage.size()) {
            throw new ParseFailure(StringUtil.format("Length in glyphs for MarkCoverage={0}and MarkArray={1} differs but must be the same for {2}", ValueConverter.toObject(this.markCoverage.size()), ValueConverter.toObject(this.markArray.size()), this.lookupTypeName()));
        }
        
        // The base array is sized by the base coverage count and the mark class count.
        this.baseArray = OffsetTable.loadTable(new BaseArraySubtable(ValueConverter.toUnsignedInt(ValueConverter.toLong(offset, 10) + bArray, 11), this.baseCoverage.size(), this.markClassCount), reader, BaseArraySubtable.class);
    }

    /**
     * Name placed in the size-mismatch message.
     */
    String lookupTypeName () {
        return "Lookup mark to base";
    }
}
