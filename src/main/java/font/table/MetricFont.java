/*
 * Font program that answers name, style and character-map queries from its metrics and char map
 * but holds no glyph data, so every glyph accessor throws UnsupportedGlyphException.
 */
package font.table;
import app.convert.UnsupportedGlyphException;

import app.core.lib.runtime.compat.system.array.StringUtil;

public class MetricFont extends FontProgram2
{

	MetricFont(final FontNames fontNames)
	{
		super(fontNames);
		return;
	}

	@Override
	public String getName()
	{
		return ((FontInfo) super.getMetrics()).getStyleName();
	}

	@Override
	public CharCodeMap getCharMap()
	{
		return super.getCharMap();
	}

	@Override
	public GlyphMetrics getGlyph(final GlyphId glyphId)
	{
		throw new UnsupportedGlyphException("Metric font doesn't support glyphs retrieval");
	}

	@Override
	public String getFullName()
	{
		return ((FontInfo) super.getMetrics()).getFullName();
	}

	@Override
	public int getStyleFlags()
	{
		double italicAngle;

		String name;

		int styleFlags;

		// Flags come from the PostScript name. For example, MyFont-BoldOblique lowercases to a
		// name containing bold and oblique, giving 2 | 4 = 6. A null name skips every check, so
		// the result is 1 even when italicAngle is non-zero.
		name = ((FontInfo) super.getMetrics()).getPostScriptName();
		italicAngle = ((FontInfo) super.getMetrics()).getLineGap();
		styleFlags = 0;

		if (name != null)
		{
			// Convert to lower case for comparison
			name = StringUtil.toLowerCase(name);

			// Check for 'bold' (flag 2)
			if ((StringUtil.indexOf(name, "bold") != -1))
			{
				styleFlags = 2;
			}

			// A non-zero angle or an italic/oblique name sets the italic flag (4)
			if ((italicAngle != 0.0) || ((StringUtil.indexOf(name, "italic") != -1)) || ((StringUtil.indexOf(name, "oblique") != -1)))
			{
				styleFlags |= 4;
			}
		}

		// Default to normal (1) when no flags are set
		return (styleFlags == 0) ? 1 : styleFlags;
	}

	@Override
	public int getType()
	{
		// The char map must be a GlyphNameMapping or the cast fails. The result is the size of its
		// table source, or 0 when there is no char map.
		return (getCharMap() != null) ? ((GlyphNameMapping) getCharMap()).getTableSource().size() : 0;
	}

	@Override
	public GlyphMetrics loadGlyphByName(final String glyphName)
	{
		throw new UnsupportedGlyphException("Metric font doesn't support glyphs retrieval");
	}

	@Override
	final FontState getFontData()
	{
		throw new UnsupportedGlyphException("Metric font doesn't support glyphs retrieval");
	}

}
