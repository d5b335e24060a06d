/*
 * Parses a format 1 list of 32-bit coverage offsets and loads one CoverageTable per offset,
 * relative to this table's own offset. Any other format throws ParseFailure.
 */
package font.table;

import app.collections4.ObjectList;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

// --- Table: mark glyph sets ---

public class MarkGlyphSetsTable extends OffsetTable
{
	private int count;
	private ObjectList<CoverageTable> glyphSets = new ObjectList<CoverageTable>();

	MarkGlyphSetsTable(long offset, long relativeOffset)
	{
		super(offset, relativeOffset);
	}

	@Override
	void parse(final FontDataReader reader, final Class<? extends Object> objectType)
	{
		int index;
		int format;
		ObjectList<Long> offsets;

		// The table offset is absolute, and parse always seeks to it rather than relying on the
		// current position.
		reader.seek(ValueConverter.toLong(offset, 10));

		// Only format 1 is supported
		format = ValueConverter.toInt(reader.readUint16(), 8);

		if (format != 1)
		{
			throw new ParseFailure(StringUtil.format("Incorrect format idenrifier = {0} for MarkGlyphSets table", ValueConverter.unwrap(format)));
		}

		count = ValueConverter.toInt(reader.readUint16(), 8);
		offsets = new ObjectList<Long>();

		// Read the coverage table offsets
		for (index = 0; index < count; index++)
		{
			offsets.add2(ValueConverter.toLongSaturated(reader.readUint32(), 10));
		}

		// All offsets are collected first, so the whole offset array is read in sequence before
		// loadTable is given the reader. A count of 0 leaves glyphSets empty.
		for (index = 0; index < count; index++)
		{
			// Load each coverage table
			glyphSets.add2(loadTable(new CoverageTable(ValueConverter.toLong(offset, 10), ValueConverter.toLong(offsets.get2(index), 12)), reader, CoverageTable.class));
		}

		return;
	}

}
