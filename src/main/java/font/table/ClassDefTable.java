/*
 * Reads a class definition table at its offset: a glyph count, a range count, glyphCount minus one
 * uint16 class values, then one start/end pair per range, which checkSequenceIndices finally
 * checks against the glyph count.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class ClassDefTable extends  RuleTable {
    private int glyphCount;
    private ObjectList<IntPair2> ranges = new ObjectList<IntPair2>();
    private ObjectList<Integer>  classes= new ObjectList<Integer>();

    @Override
    void parse(FontDataReader reader,Class<?> extension) {
        reader.seek(ValueConverter.toLong(offset, 10));

        glyphCount = ValueConverter.toInt(reader.readUint16(),8);
        int ranges = ValueConverter.toInt(reader.readUint16(),8);

        for (int i = 0; i < glyphCount-1; i++) {
            classes.add2(reader.readUint16());
        }
        int val;
        for (int i = 0; i < ranges ;i++) {
            val = reader.readUint16();
            int val2 = reader.readUint16();
            // The explicit this. is needed because the local count named ranges hides the list
            // field.
            this.ranges.add(new IntPair2(val,val2));
        }
        checkSequenceIndices(this.ranges, glyphCount);
    }
}
