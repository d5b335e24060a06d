/*
 * Reads a font's table directory from its char strings block and passes each record to the
 * builder. It then parses a fixed list of tables chosen by whether the source's count is non-zero.
 * The reader is disposed on every exit. CFF fallback is enabled only after parsing finishes
 * without an exception.
 */
package font.table;

import app.value.ValueConverter;

public class TableReader extends FontLoader
{
	public TableReader(FontNames info, TrueTypeFont builder1, FontNode font1)
	{
		// Fills the inherited fields that parseTables reads, with tables taken from the font's
		// glyphs.
		source = info;
		builder = builder1;
		font = font1;
		tables = font1.getGlyphs();
	}

	@Override
	protected final void parseTables()
	{
		FontDataReader reader = new FontDataReader(font.getCharStrings());
		try
		{
			reader.seek(font.getCharStrings().getOffset());
			tables.setGlyphTable(reader.readTableRecord());
			for (int idx = 0; idx < tables.getGlyphTable().getNumTables(); idx++)
			{
				String tag = reader.readTag(4);
				long checksum = reader.readUint32();
				long offset = reader.readUint32();
				long length = reader.readUint32();
				// Each record is handed to the builder as soon as it is read, before any table is
				// parsed.
				builder.readTable(tag, font, checksum, offset, length);
			}
			// A non-zero count selects the CFF-based list, and zero selects the glyf-based list
			// with loca and the hinting tables cvt, fpgm and prep.
			if (ValueConverter.coerceTo(source, CountHolder.class).getCount() != 0)
			{
				// In this branch the last argument is true only for cff and cmap.
				FontLoader.parseTable("cff ", tables.getCff(), reader, true);
				FontLoader.parseTable("cmap", tables.getCmap(), reader, true);
				FontLoader.parseTable("head", tables.getHead(), reader, false);
				FontLoader.parseTable("maxp", tables.getMaxp(), reader, false);
				FontLoader.parseTable("hhea", tables.getHhea(), reader, false);
				FontLoader.parseTable("hmtx", tables.getHmtx(), reader, false);
				FontLoader.parseTable("OS/2", tables.getOs2(), reader, false);
				FontLoader.parseTable("name", tables.getName(), reader, false);
				FontLoader.parseTable("post", tables.getPost(), reader, false);
			}
			else
			{
				FontLoader.parseTable("head", tables.getHead(), reader, true);
				FontLoader.parseTable("maxp", tables.getMaxp(), reader, true);
				FontLoader.parseTable("loca", tables.getLoca(), reader, true);
				FontLoader.parseTable("hhea", tables.getHhea(), reader, true);
				FontLoader.parseTable("hmtx", tables.getHmtx(), reader, true);
				FontLoader.parseTable("glyf", tables.getGlyf(), reader, true);
				FontLoader.parseTable("cvt", tables.getCvt(), reader, false);
				FontLoader.parseTable("fpgm", tables.getFpgm(), reader, false);
				FontLoader.parseTable("prep", tables.getPrep(), reader, false);
			}
		}
		finally
		{
			reader.dispose();
		}
		builder.setCffFallbackAllowed(true);
	}
}
