/*
 * Resolves characters to glyph indices for a TrueType font by checking overrides added by callers
 * before the font's cmap subtable, and reverses the mapping by scanning both. The cmap is fetched
 * from the font's table directory on every call, not cached.
 */
package font.table;

import java.util.HashMap;
import java.util.Map;

/**
 * The character map of a TrueType font: codes added with put come first, then the font's
 * preferred cmap subtable (Windows Unicode where present). Glyphs are identified by index.
 */
final class CharMapView implements CharCodeMap
{
	private final TrueTypeFont font;

	/**
	 * Overrides keyed by character; a second put for the same character replaces the earlier glyph
	 * index.
	 */
	private final Map<Character, Integer> added = new HashMap<Character, Integer>();

	CharMapView(TrueTypeFont font)
	{
		this.font = font;
	}

	@Override
	public void put(int fid, char code)
	{
		added.put(code, fid);
	}

	@Override
	public GlyphId getLookupCode(char code)
	{
		return getCharCode(code);
	}

	/** Index 0 (.notdef) when neither the added codes nor the cmap map the code. */
	@Override
	public GlyphId getCharCode(char code)
	{
		Integer fid = added.get(code);
		if (fid != null)
		{
			return new IntValue(fid);
		}
		CmapSubtable subtable = cmap();
		// Without a cmap subtable, every character that has no override resolves to glyph 0.
		return new IntValue(subtable == null ? 0 : subtable.glyphIndex(code));
	}

	/** The first code mapped to the glyph, or '\0'. */
	@Override
	public char getCharFor(GlyphId gid)
	{
		if (!(gid instanceof IntValue))
		{
			return '\0';
		}
		int index = ((IntValue) gid).getValue();
		// getValue() is unboxed against the int index, so the values compare by number; HashMap
		// order is unspecified, so when several added characters share a glyph, which one is
		// returned is not fixed.
		for (Map.Entry<Character, Integer> e : added.entrySet())
		{
			if (e.getValue() == index)
			{
				return e.getKey();
			}
		}
		CmapSubtable subtable = cmap();
		// Glyph 0 is never searched in the cmap. Otherwise every char from 0 to 0xFFFF is tried in
		// ascending order, so the lowest mapped code wins, at a cost of up to 65,536 lookups.
		if (subtable != null && index != 0)
		{
			for (int c = 0; c <= 0xFFFF; c++)
			{
				if (subtable.glyphIndex((char) c) == index)
				{
					return (char) c;
				}
			}
		}
		return '\0';
	}

	private CmapSubtable cmap()
	{
		GlyphTable2 cmap = font.getTableDirectory().getCmap();
		return cmap == null ? null : cmap.getFirstGlyph();
	}
}
