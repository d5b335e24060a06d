/*
 * Reads a table that starts at its offset with two uint16 counts, then a list of rule sets, then a
 * coverage table and a class definition table.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class ConstraintTable extends SizedSubtable
{
	private CoverageTable charStrings;
	private ClassDefTable4 subrs;
	private ObjectList<RuleSetTable<ClassDefTable>> hintEntries;

	ConstraintTable(long offset, int size)
	{
		super(offset, size);
	}

	void parse(FontDataReader reader, Class<? extends Object> c)
	{
		// Seeks to two bytes past the offset only when the reader is not already there, so the two
		// counts are always read from that place.
		if (reader.getPosition() != ValueConverter.toUnsignedInt(ValueConverter.toUnsignedInt(this.offset, 10) + 2L, 10))
			reader.seek(ValueConverter.toLong(ValueConverter.toUnsignedInt(this.offset, 10) + 2L, 10));
		// The counts are read in this order: the first sizes the CoverageTable and the second
		// sizes the ClassDefTable4.
		int scount = ValueConverter.toInt(reader.readUint16(), 8);
		int ccount = ValueConverter.toInt(reader.readUint16(), 8);
		// The rule sets are read before the coverage and class tables are loaded, and all three
		// take the table's own offset as their base.
		hintEntries = RuleSetTable.readSubtables(ValueConverter.toLong(offset, 10), reader, ClassDefTable.class, true);
		charStrings = OffsetTable.loadTable(new CoverageTable(ValueConverter.toLong(offset, 10), scount), reader, c);
		subrs = OffsetTable.loadTable(new ClassDefTable4(ValueConverter.toLong(offset, 10), ccount), reader, c);
	}
}
