package font.table;

/**
 * Maps between char codes and glyph ids, with lookups in both directions.
 */
public interface CharCodeMap {
	
	public void put(int fid, char code);
	
	public GlyphId getLookupCode(char code);
	
	public GlyphId getCharCode(char code);

	public char getCharFor(GlyphId gid);

	/** The glyph for a character code: getCharCode. */
	default GlyphId glyphForCode(char code) {
		return getCharCode(code);
	}

	default GlyphId getGlyph(char code) {
		return getCharCode(code);
	}

	/** The glyph for a Unicode character: getLookupCode. */
	default GlyphId glyphForUnicode(char code) {
		return getLookupCode(code);
	}

	default char lookupChar(GlyphId gid) {
		return getCharFor(gid);
	}

	/** Maps a code to a glyph id: put. */
	default void map(int fid, char code) {
		put(fid, code);
	}

	default GlyphId lookupGlyph(char code) {
		return getCharCode(code);
	}
}
