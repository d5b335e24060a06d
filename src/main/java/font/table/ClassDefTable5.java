/*
 * Parses a subtable that holds a coverage offset and a list of further offsets. It loads the
 * coverage table and one IntegerValueBlock per listed offset, all positioned relative to this
 * subtable's start.
 */
package font.table;

import app.value.ValueConverter;
import app.collections4.ObjectList;

public class ClassDefTable5 extends SizedSubtable
{
	private CoverageTable coverage;
	private ObjectList<IntegerValueBlock> subtables;

	public ClassDefTable5(long offset1, int size)
	{
		super(offset1, size);
	}
	@Override
	public void parse(FontDataReader reader, Class<? extends Object> context)
	{
		// The reader must sit two bytes past the subtable start, so for offset 100 it seeks to 102
		// unless it is already there.
		if (reader.getPosition() != ValueConverter.toUnsignedInt(Long.valueOf(ValueConverter.toUnsignedInt(Long.valueOf(offset), 10) + 2L), 10))
		{
			reader.seek(ValueConverter.toLong(ValueConverter.toUnsignedInt(offset, 10) + 2L, 10));
		}
		int coverageOffset = ValueConverter.toInt(reader.readUint16(), 8);
		ObjectList<Integer> offsets = OffsetTable.readIntList(reader);
		coverage = OffsetTable.loadTable(new CoverageTable(ValueConverter.toLong(Long.valueOf(offset), 10), coverageOffset), reader, CoverageTable.class);
		subtables = new ObjectList<IntegerValueBlock>();
		// Blocks are loaded in list order, and an empty offset list leaves subtables empty.
		for (int offset1 : offsets)
		{
			subtables.add(OffsetTable.loadTable(new IntegerValueBlock(ValueConverter.toLong(offset, 10), ValueConverter.toLong(offset1, 8), this), reader, IntegerValueBlock.class));
		}
	}
}
