/*
 * Parses a subtable whose header holds seven 16-bit fields, followed by a rowCount by columnCount
 * grid of value-record pairs. It then loads a coverage table and two class definition tables at
 * offsets counted from the subtable start. The grid must be read before the offset tables are
 * loaded, because each record is built at the reader's current position.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class ContextSubtable extends SizedSubtable
{

	private CoverageTable classDef;
	private int flagsA;
	private int flagsB;
	private ClassDefTable4 firstSet;
	private ClassDefTable4 secondSet;
	private int rowCount;
	private int columnCount;
	private ObjectList<PairTable> rows = new ObjectList<PairTable>();

	ContextSubtable(long offset, int size)
	{
		super(offset, size);
	}

	@Override
	void parse(final FontDataReader reader, final Class<? extends Object> objectType)
	{
		ValueRecordTable firstRecord;
		ValueRecordTable secondRecord;

		ObjectList<TablePair> columns;

		int coverageOffset;
		int firstOffset;
		int secondOffset;
		int rowIndex;
		int colIndex;

		// Position after the format id at offset 2, unless already there
		if (reader.getPosition() != ValueConverter.toUnsignedLong(ValueConverter.toUnsignedLong(offset, 10) + 2L, 10))
		{
			reader.seek(ValueConverter.toLong(ValueConverter.toUnsignedLong(offset, 10) + 2L, 10));
		}

		coverageOffset = reader.readUint16();
		flagsA = reader.readUint16();
		flagsB = reader.readUint16();
		firstOffset = reader.readUint16();
		secondOffset = reader.readUint16();
		rowCount = ValueConverter.toInt(reader.readUint16(), 8);
		columnCount = ValueConverter.toInt(reader.readUint16(), 8);

		for (rowIndex = 0; rowIndex < rowCount; rowIndex++)
		{
			columns = new ObjectList<TablePair>();

			for (colIndex = 0; colIndex < columnCount; colIndex++)
			{
				// A zero flag means that half has no record, so it is null in the pair; otherwise
				// the record is built at the current reader position. For example, rowCount 2 and
				// columnCount 3 yield two PairTables of three TablePairs each.
				firstRecord = ((ValueConverter.toUnsignedInt(flagsA, 8) != 0) ? OffsetTable.loadTable(new ValueRecordTable(flagsA, reader.getPosition(), ValueConverter.toLong(offset, 10), true), reader, ValueRecordTable.class) : null);
				secondRecord = ((ValueConverter.toUnsignedInt(flagsB, 8) != 0) ? OffsetTable.loadTable(new ValueRecordTable(flagsB, reader.getPosition(), ValueConverter.toLong(offset, 10), true), reader, ValueRecordTable.class) : null);
				columns.add2(new TablePair(firstRecord, secondRecord));
			}

			rows.add2(new PairTable(columns));

		}

		// coverageOffset, firstOffset and secondOffset are all relative to the subtable offset.
		classDef = OffsetTable.loadTable(new CoverageTable(ValueConverter.toLong(offset, 10), ValueConverter.toLong(coverageOffset, 8)), reader, CoverageTable.class);
		firstSet = OffsetTable.loadTable(new ClassDefTable4(ValueConverter.toLong(offset, 10), ValueConverter.toLong(firstOffset, 8)), reader, ClassDefTable4.class);
		secondSet = OffsetTable.loadTable(new ClassDefTable4(ValueConverter.toLong(offset, 10), ValueConverter.toLong(secondOffset, 8)), reader, ClassDefTable4.class);

		return;
	}
}
