/*
 * Serves glyph byte sources from a FontFile. The info record's bytes become one shared source.
 * Char-string entries are wrapped on first request and then kept in a per-index cache.
 */
package font.table;

import app.collections4.HashDictionary;

final class CachedGlyphSource extends FontNode
{
	private HashDictionary<Integer, FontFile.TableRecord> glyphDefs = null;
	private FontSource baseGlyph;
	private HashDictionary<Integer, FontSource> glyphCache;

	public CachedGlyphSource(FontFile fontFile, TrueTypeFont font, FontTables tables)
	{
		super( null, font, tables);
		this.baseGlyph = new ByteArrayFontSource(((FontFile.BytesEntry)fontFile.getInfoRecord()).getBytes());
		// The cache is sized to the char-string count, and the map itself is shared with the
		// FontFile, not copied.
		this.glyphCache = new HashDictionary<Integer, FontSource>(fontFile.getCharStrings().size());
		this.glyphDefs = fontFile.getCharStrings();
	}

	public final FontSource getCharStrings()
	{
		return baseGlyph;
	}

	/**
	 * A cache hit returns at once. Otherwise an index present in glyphDefs is wrapped, cached and
	 * returned. An absent index returns null and is not cached, so it is looked up again on every
	 * call.
	 */
	public final FontSource getGlyphSource(int index)
	{
		if(glyphCache.containsKey(index))
			return glyphCache.get(index);
		ByteArrayFontSource s = null;
		if(this.glyphDefs.containsKey(index))
		{
			s = new ByteArrayFontSource(((FontFile.PostTable) this.glyphDefs.get(index)).getData());
			glyphCache.set(index, s);
		}
		return s;
	}
}
