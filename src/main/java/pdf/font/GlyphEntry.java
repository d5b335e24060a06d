/*
 * Holds one glyph's name, advance width, encoding, offset and SVG outline, plus a numeric code
 * parsed from names written as a "&#x...;" character reference.
 */
package pdf.font;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;

public class GlyphEntry
{
	private FloatPoint minBounds = new FloatPoint(), maxBounds = new FloatPoint();
	public FloatPoint offset = new FloatPoint(0.0F, 0.0F);
	private int code;
	private String glyphName;
	public String label;
	GlyphPath extent = null;
	public String encoding;
	private float width;
	/** The glyph outline as SVG path data. */
	public String pathData;

	public GlyphEntry(String name, float width, String encoding)
	{
		new FloatRect();
		this.glyphName = name;
		this.label = "";
		this.width = width;
		// Character reference of the form "&#x...;".
		if (StringUtils2.equalsCurrent(name, "&#x"))
		{
			// Stripping the prefix and every semicolon leaves only the digits to parse, so
			// "&#x41;" becomes "41"; for any other name code stays 0.
			name = StringUtils2.replaceString(name, "&#x", "");
			name = StringUtils2.replaceString(name, ";", "");
			code = IntConversions.parseIntRadix(name, 512);
		}
		this.encoding = encoding;
	}
}
