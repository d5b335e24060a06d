/*
 * Reads a base array from a font table: a 16-bit count that must equal the count given at
 * construction, then a grid of 16-bit anchor offsets with one row per base and coverageCount
 * entries per row. Any zero offset aborts the parse. Each row is then handed, with this table's
 * offset, to a new AnchorTableReader, and the readers are kept in anchorSets in row order.
 */
package font.table;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections4.ObjectList;
import app.value.ValueConverter;

public class BaseArraySubtable extends OffsetTable {
    private ObjectList<AnchorTableReader> anchorSets = new ObjectList<AnchorTableReader>();
    private int coverageCount;

    BaseArraySubtable(long offset, int baseCount, int coverageCount) {
        super(offset);
        this.baseCount = baseCount;
        this.coverageCount = coverageCount;
    }

    private int baseCount;


    @Override
    void parse(FontDataReader reader, Class<? extends Object> type) {
        reader.seek(ValueConverter.toLong(this.offset, 10));

        int baseCount = ValueConverter.toInt(reader.readUint16(), 8);
        // The expected count comes from the caller, so data whose own count differs is rejected
        // with ParseFailure before any offset is read.
        if (baseCount != this.baseCount) {
            throw new ParseFailure(StringUtil.format(StringUtil.concat("incorrect format of BaseArray table, BaseCount = {0}", "differs from BaseCoverage count = {1} but must be the same"), ValueConverter.unwrap(baseCount), ValueConverter.unwrap(this.baseCount)));
        }

        ObjectList<ObjectList<Integer>> offsets = new ObjectList<ObjectList<Integer>>();

        for (int i = 0; i < baseCount; i++) {
            ObjectList<Integer> offsetList = new ObjectList<Integer>();
            for (int cj = 0; cj < this.coverageCount; cj++) {
                int off = reader.readUint16();
                offsetList.addItem(off);
                // The offset joins the row before this check, but a zero throws
                // InvalidTableException and the partial grid is dropped.
                if (ValueConverter.toUnsignedShort(off, 8) == 0) {
                    throw new InvalidTableException(StringUtil.format("Zero Anchor table offset in BaseArray Table(offset={0})", ValueConverter.unwrap(this.offset)));
                }
            }
            offsets.addItem(offsetList);
        }


        for (int i = 0; i < baseCount; i++) {
            // Every reader gets the same base offset; only its row of offsets differs.
            AnchorTableReader anchorList = new AnchorTableReader(ValueConverter.toLong(this.offset, 10), this.coverageCount, offsets.getItem(i), reader);
            anchorSets.addItem(anchorList);
        }
    }
}
