package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public abstract class LookupTable2
{
	/**
	 * The offset of the lookup.
	 */
	protected long offset;
	
	/**
	 * The number of subtables.
	 */
	protected int entryCount;
	
	/**
     * The header flags.
     */
    private FlagTester header;
    
	/**
     * The filter flags.
     */
    private int markFilter;
    
    /**
     * The list of subtables.
     */
	protected ObjectList<SizedSubtable> subtables = new ObjectList<SizedSubtable>();
	
	/**
	 * Creates a new LookupTable
	 */
	protected LookupTable2()
	{
		
	}
	
	/**
	 * Reads a subtable.
	 * @param table The table to load.
	 * @param reader The reader.
	 * @param typeRef The table type to load.
	 * @return The loaded table.
	 */
	static <T extends SizedSubtable> T loadSubtable(T table, FontDataReader reader, Class<? extends Object> typeRef)
	{
		// An offset of 0 is refused before parse, so parse is never called at offset 0.
		if (ValueConverter.toUnsignedInt(table.getOffset(), 10) == 0L)
		{
			throw new ParseFailure("Trying to load table with zero offset");
		}
		
		table.parse(reader, typeRef);
		return table;
	}
	
	/**
     * Reads the table entries.
     */
    final void readHeader(long value, FontDataReader reader)
    {
        // Update the offset.
        this.offset = ValueConverter.toUnsignedInt(value, 11);

        // Read the basic headers.
        reader.seek(ValueConverter.toLong(this.offset, 10));
        // The header order is entry count, flags, subtable offsets, then the optional mark filter.
        this.entryCount = reader.readUnsignedShort();

        this.header = new FlagTester(reader.readUnsignedShort());
        ObjectList<Integer> subtabOffsets = OffsetTable.readIntList(reader);

        // The mark filter is read only when the flag is set. Otherwise it is 0xFFFF and consumes
        // no bytes.
        this.markFilter = this.header.hasFlag() ? reader.readUnsignedShort() : ValueConverter.toUnsignedShort(0xFFFF, 9);

        // Read entries and return.
        this.readEntries(subtabOffsets, reader);
    }

    /**
     * Reads the entries of the subtable.
     */
    abstract void readEntries(ObjectList<Integer> value, FontDataReader reader);
}
