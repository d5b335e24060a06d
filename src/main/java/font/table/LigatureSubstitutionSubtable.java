/*
 * Parses a subtable whose fields begin two bytes past its offset: three offset lists, a record
 * count, that many pairs of unsigned shorts, and then one CoverageTable per entry of each list.
 * The pairs are checked against the size of the second list before any coverage table is loaded.
 * Entries of the second list fill the first set, entries of the first list fill the second set,
 * and the third list fills the third set.
 */
package font.table;

import app.collections4.ObjectList;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

public class LigatureSubstitutionSubtable extends SizedSubtable
{
	/**
	 * The first set.
	 */
	private ObjectList<CoverageTable> firstSet = new ObjectList<CoverageTable>();
	
	/**
	 * The second set.
	 */
	private ObjectList<CoverageTable> secondSet = new ObjectList<CoverageTable>();
	
    /**
	 * The third set.
	 */
	private ObjectList<CoverageTable> thirdSet = new ObjectList<CoverageTable>();
	
    /**
	 * The actual substitution records.
	 */
	private ObjectList<IntPair2> records = new ObjectList<IntPair2>();
    
	/**
	 * Creates a new ligature substitution table at the specified offset. 
	 * @param offset The offset.
	 * @param size The size.
	 */
	LigatureSubstitutionSubtable(long offset, int size)
	{
		super(offset, size);
	}
	
	@Override
	void parse(FontDataReader reader, Class<? extends Object> typeRef)
	{
		int format;
		ObjectList<Integer> glyphIndices1;
		ObjectList<Integer> coverageIndices1;
		ObjectList<Integer> coverageIndices3;

		// Make sure the offset is correct.
		if (reader.getPosition() != ValueConverter.toUnsignedInt(((ValueConverter.toUnsignedInt(offset, 10) + 2L)), 10))
		{
			// The reader seeks only when it is not already two bytes past the offset, so the two
			// leading bytes are never read as a list.
			reader.seek(ValueConverter.toLong(((ValueConverter.toUnsignedInt(offset, 10)) + 2L), 10));
		}
		
		// The three lists are read back to back, so their order in the data decides which set each
		// list fills.
		coverageIndices1 = OffsetTable.readIntList(reader);
		glyphIndices1 = OffsetTable.readIntList(reader);
		coverageIndices3 = OffsetTable.readIntList(reader);

		format = reader.readUnsignedShort();
		
		// A count of 0xFFFF stops parsing with an exception before any record is read.
		if (ValueConverter.toUnsignedShort(format, 8) == ValueConverter.toUnsignedShort(0xFFFF, 8))
		{
			throw new ParseException2(StringUtil.format("Incorrect number of Lookup records in {0} subtable", this.getTableName()));
		}

		// Each record is two unsigned shorts, a sequence index and then a glyph index, so each
		// counted record takes four bytes.
		for (int i = 0; i < ValueConverter.toUnsignedShort(format, 8); i++)
		{
			int sequenceIndex = reader.readUnsignedShort();
			int glyphIndex = reader.readUnsignedShort();
			records.add(new IntPair2(sequenceIndex, glyphIndex));
		}

		// Validation runs against the size of the second list, the one that fills the first set.
		RuleTable.checkSequenceIndices(this.records, glyphIndices1.size());

		int id;
		for (int glyphIndex : glyphIndices1)
		{
			id = glyphIndex;
			// Each coverage table is built from this subtable's offset and the list entry.
			this.getFirstSet().add2(OffsetTable.loadTable(new CoverageTable(ValueConverter.toLong(this.offset, 10), ValueConverter.toLong(id, 8)), reader, CoverageTable.class));
		}

		for (int glyphIndex1 : coverageIndices1)
		{
			id = glyphIndex1;
			this.getSecondSet().add2(OffsetTable.loadTable(new CoverageTable(ValueConverter.toLong(this.offset, 10), ValueConverter.toLong(id, 8)), reader, CoverageTable.class));
		}

		for (int lookupIndex : coverageIndices3)
		{
			id = lookupIndex;
			this.getThirdSet().add2(OffsetTable.loadTable(new CoverageTable(ValueConverter.toLong(this.offset, 10), ValueConverter.toLong(id, 8)), reader, CoverageTable.class));
		}
	}
	
    /**
	 * Gets the second set.
	 */
	public ObjectList<CoverageTable> getSecondSet()
	{
		return secondSet;
	}
	
    /**
	 * Gets the first set.
	 */
	public ObjectList<CoverageTable> getFirstSet()
	{
		return firstSet;
	}
	
    /**
	 * Gets the third set.
	 */
	public ObjectList<CoverageTable> getThirdSet()
	{
		return thirdSet;
	}
	
	/**
	 * Gets the name of the table.
	 * @return The table name.
	 */
	String getTableName()
	{
		// Calling this as shown always throws NullPointerException.
		throw new NullPointerException();
	}
}
