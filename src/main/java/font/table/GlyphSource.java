package font.table;

/**
 * Represents a table.
 */
public interface GlyphSource extends FontProgram
{
	/**
	 * Gets the glyph metrics.
	 * @return A glyph metric list.
	 */
	ObservableGlyphList getGlyphMetrics();
	
	/**
	 * Gets the, adjusted, glyph outline.
	 * @return A factory for adjusting glyphs.
	 */
	FontFactory getGlyphOutline();
}
