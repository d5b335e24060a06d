/*
 * Reads a coverage table in either of two formats through reader callbacks that both constructors
 * register. Each reader fills the inherited entries, keyed by glyph, with that glyph's coverage
 * index.
 */
package font.table;

import app.value.ValueConverter;

public class CoverageTable extends FormatTable
{
	CoverageTable(long offset)
	{
		super(offset, "Coverage");
		initCallbacks();
	}

	CoverageTable(long offset, long format)
	{
		super(offset, format, "Coverage");
		initCallbacks();
	}

	private void initCallbacks()
	{
		final CoverageTable table = this;
		setFormat1Reader(new Format1Reader()
		{
			@Override
			public final void read(FontDataReader reader)
			{
				int numGlyphs = ValueConverter.toInt(reader.readUint16(), 8);
				for (int idx = 0; idx < numGlyphs; ++idx)
				{
					// Format 1 lists glyphs in coverage order, so the loop position serves as each
					// glyph's index.
					int glyph = reader.readUint16();
					table.addEntry(new IntValue(ValueConverter.toInt(glyph, 8)), idx);
				}
			}

		});
		setFormat2Reader(new Format2Reader()
		{
			@Override
			public final void read(FontDataReader reader)
			{
				int numRanges = ValueConverter.toInt(reader.readUint16(), 8);
				for (int ry = 0; ry < numRanges; ++ry)
				{
					int initial = ValueConverter.toInt(reader.readUint16(), 8);
					int finish = ValueConverter.toInt(reader.readUint16(), 8);
					int glyphIndex = ValueConverter.toInt(reader.readUint16(), 8);
					// Ranges include both ends: start 10, end 12 and index 5 map glyphs 10, 11 and
					// 12 to 5, 6 and 7. An end below the start adds nothing.
					for (int rx = initial; rx < finish + 1; ++rx)
					{
						table.addEntry(new IntValue(rx), glyphIndex + rx - initial);
					}
				}
			}
		});
	}
	@Override
	protected final String getTableName()
	{
		return "Coverage";
	}
	public int size()
	{
		return entries.size();
	}
}
