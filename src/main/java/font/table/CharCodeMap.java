package font.table;

/**
 * Maps between char codes and glyph ids, with lookups in both directions.
 */
public interface CharCodeMap {
	
	public void put(int fid, char code);
	
	public GlyphId getLookupCode(char code);
	
	public GlyphId getCharCode(char code);

	public char getCharFor(GlyphId gid);
}
