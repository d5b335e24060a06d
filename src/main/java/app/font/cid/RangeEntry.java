/*
 * Base for glyph lookups over an inclusive code range from start to end; subclasses supply the
 * entry for each code.
 */
package app.font.cid;

abstract class RangeEntry implements GlyphLookup
{
	private int start;
	private int end;
	
	protected RangeEntry(int start, int end)
	{
		this.start = start;
		this.end = end;
	}
	
	@Override
	public final boolean hasGlyph(int code)
	{
		return code >= start && code <= end;
	}
	
	public final int getStart()
	{
		return start;
	}
}
