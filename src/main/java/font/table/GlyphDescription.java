/*
 * A sized subtable that reads two 16-bit fields at offset + 2, then loads a ValueRecordTable and a
 * CoverageTable from the same reader.
 */
package font.table;

import app.value.ValueConverter;

public class GlyphDescription extends SizedSubtable
{
	private CoverageTable header;

	private int flags;

	private ValueRecordTable composite;

	GlyphDescription(long offset, int length)
	{
		super(offset, length);
	}

	@Override
	void parse(FontDataReader reader, Class<? extends Object> key)
	{
		// Seeks only when the reader is not already at offset + 2.
		if (reader.getPosition() != ValueConverter.toUnsignedInt(
				Long.valueOf(ValueConverter.toUnsignedInt(Long.valueOf(offset), 10)+2L), 10))
		{
			reader.seek(ValueConverter
					.toLong(ValueConverter.toUnsignedInt(offset, 10)+2L, 10));
		}
		int highTag = ValueConverter.toInt(reader.readUint16(), 8);
		flags = reader.readUint16();
		// A zero flags value means no ValueRecordTable is loaded and composite is null; otherwise
		// one is loaded at the current position.
		if (ValueConverter.toUnsignedShort(Integer.valueOf(flags), 8) != 0)
		{
			ValueRecordTable value =  new ValueRecordTable(flags, reader.getPosition(), 
					ValueConverter
				.toLong(Long.valueOf(offset), 10), (false));
			composite = OffsetTable.loadTable(value, reader,
					ValueRecordTable.class);
		}
		else
		{
			composite = null;
		}
		CoverageTable t = new CoverageTable(ValueConverter
				.toLong(Long.valueOf(offset), 10), highTag);
		header = OffsetTable.loadTable(t, reader,
				CoverageTable.class);
	}
}
