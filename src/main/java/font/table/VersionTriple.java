/*
 * Builds three lookups from a CFF font's charset, once and on demand: glyph names to indexes,
 * names to Unicode characters, and characters to glyphs. Glyph names themselves are read from the
 * charset and string data on every call. Characters registered with put take priority over the
 * name-based map when looking up a glyph. They are also searched first when mapping a glyph back
 * to a character.
 */
package font.table;

import java.util.HashMap;
import java.util.Map;

/**
 * The character map of a CFF font. Glyphs are identified by their index (IntValue); a glyph's name
 * is the string of its SID in the charset (a standard string or an entry of the String INDEX), and
 * its Unicode character comes from the name through the default glyph-name codec. The tables are
 * read lazily, since the font's tables are filled after the map is created.
 */
final class VersionTriple implements CharCodeMap, TableProvider
{
	private final CffFont font;

	/**
	 * Characters registered through put, each mapped to a glyph index; a later put for the same
	 * character replaces the earlier one.
	 */
	private final Map<Character, Integer> added = new HashMap<Character, Integer>();

	private NameMap nameMap;

	private NameMap nameLookup;

	private Map<Character, Integer> unicodeToGlyph;

	/**
	 * Guards build, so the three maps are made only once even with concurrent callers.
	 */
	private final Object lock = new Object();

	VersionTriple(CffFont font)
	{
		this.font = font;
	}

	/** The name of the glyph with the given index, or null (CID-keyed fonts have no glyph names). */
	final String getGlyphName(int glyph)
	{
		FontTableSet tables = this.font.getGlyphTable();
		if (this.font.getDefaultPrivate() != null && this.font.hasFlag())
		{
			return null;
		}
		int[] sids = tables.getCharset().getPrimary();
		if (sids == null || glyph < 0 || glyph >= sids.length)
		{
			return null;
		}
		int sid = sids[glyph];
		// SIDs below the standard-string count name standard strings; the rest index the String
		// INDEX after that count is subtracted.
		if (sid < CffStandardStrings.COUNT)
		{
			return CffStandardStrings.get(sid);
		}
		SubsetInfo strings = tables.getStrings();
		int index = sid - CffStandardStrings.COUNT;
		if (strings.getData() == null || index >= strings.getCount())
		{
			return null;
		}
		int[] start = { 0 };
		int[] length = { 0 };
		strings.getItemRange(index, start, length);
		char[] chars = new char[length[0]];
		for (int i = 0; i < chars.length; i++)
		{
			// Each byte becomes the char of the same value 0..255, so the strings are read as
			// Latin-1.
			chars[i] = (char) (strings.getData()[start[0] + i] & 0xFF);
		}
		return new String(chars);
	}

	private void build()
	{
		synchronized (this.lock)
		{
			// nameMap is assigned last, so a non-null nameMap means the other two maps are ready.
			// If building throws, nameMap stays null and the next call retries.
			if (this.nameMap != null)
			{
				return;
			}
			NameMap names = new NameMap();
			NameMap lookup = new NameMap();
			Map<Character, Integer> unicode = new HashMap<Character, Integer>();
			int count = this.font.getGlyphTable().getCharStringIndex().getCount();
			for (int glyph = 0; glyph < count; glyph++)
			{
				String name = getGlyphName(glyph);
				// Glyphs without a name are skipped, and for a repeated name the lowest glyph
				// index keeps it.
				if (name == null || names.containsName(name))
				{
					continue;
				}
				names.put(name, glyph);
				char ch = CharCodecProvider.getDefault().decode(name);
				// decode returns '\0' when the name gives no character; such glyphs get only the
				// name-to-index entry.
				if (ch != '\0')
				{
					lookup.put(name, ch);
					// When several glyphs decode to one character, the lowest glyph index wins.
					if (!unicode.containsKey(ch))
					{
						unicode.put(ch, glyph);
					}
				}
			}
			this.nameLookup = lookup;
			this.unicodeToGlyph = unicode;
			this.nameMap = names;
		}
	}

	/** Glyph names to glyph indexes. */
	public final NameMap getNameMap()
	{
		build();
		return this.nameMap;
	}

	/** Glyph names to their Unicode characters. */
	public final NameMap getNameLookup()
	{
		build();
		return this.nameLookup;
	}

	@Override
	public NameMap getTableSource()
	{
		return getNameMap();
	}

	@Override
	public void put(int fid, char code)
	{
		this.added.put(code, fid);
	}

	/** The glyph of a Unicode character: codes added with put first, then the glyph names. */
	@Override
	public GlyphId getLookupCode(char code)
	{
		Integer glyph = this.added.get(code);
		if (glyph == null)
		{
			build();
			glyph = this.unicodeToGlyph.get(code);
		}
		// A character found in neither map gets glyph 0.
		return new IntValue(glyph == null ? 0 : glyph);
	}

	/** The name of the glyph with index code, or .notdef. */
	@Override
	public GlyphId getCharCode(char code)
	{
		// The char is used directly as a glyph index, so code 'A' (65) asks for the name of glyph
		// 65.
		String name = getGlyphName(code);
		return name == null ? GlyphName.NOTDEF : new GlyphName(name);
	}

	/** The Unicode character of a glyph (by index or name), or '\0'. */
	@Override
	public char getCharFor(GlyphId gid)
	{
		String name = null;
		if (gid instanceof IntValue)
		{
			int index = ((IntValue) gid).getValue();
			// A linear scan of put's entries. When several characters share the index, whichever
			// one the HashMap yields first is returned.
			for (Map.Entry<Character, Integer> e : this.added.entrySet())
			{
				if (e.getValue() == index)
				{
					return e.getKey();
				}
			}
			name = getGlyphName(index);
		}
		else if (gid instanceof GlyphName)
		{
			name = ((GlyphName) gid).getName();
		}
		// Any other GlyphId type leaves name null and gives '\0'.
		return name == null ? '\0' : CharCodecProvider.getDefault().decode(name);
	}
}
