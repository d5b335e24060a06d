/*
 * Builds each default font's glyph table from a TrueType file on disk and caches it in a static
 * map keyed by file name. As a result, arial, times and courier each read and convert their font
 * at most once per run, however many instances ask. load looks the file up under a lock, calls
 * build on a miss, and records the table in the instance's glyphs field. build walks the character
 * ranges, takes each glyph's advance and outline through java.awt.Font, and turns the outline into
 * SVG path data through toPathData, append and number.
 */
package pdf.font;

import app.collections.Attributes;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Built-in glyph tables of the three default families: Arial, Times and Courier. Each table maps a
 * character (as a one-character string) to a GlyphEntry holding the outline as SVG path data in
 * font units of unitsPerEm to the em, with y pointing up as in SVG fonts; "missing-glyph" holds the
 * outline drawn for a character the table lacks.
 *
 * <p>The outlines are read at run time, through java.awt.Font's glyph outlines, from the fonts on
 * the machine with the metrics of those families: Liberation Sans, Serif and Mono (Debian's
 * fonts-liberation). A table is built once per family and shared.
 */
public class DefaultFonts
{
	/** Where fonts-liberation installs its fonts. */
	private static final String FONT_DIRECTORY = "/usr/share/fonts/truetype/liberation/";

	/** The characters a table holds: printable ASCII and Latin-1. */
	private static final int[][] CHARACTER_RANGES = { { 0x20, 0x7E }, { 0xA0, 0xFF } };

	/**
	 * Shared by every instance and reached only inside load's synchronized block, since a HashMap
	 * is not safe for concurrent use.
	 */
	private static final Map<String, Attributes> tables = new HashMap<String, Attributes>();

	/** The units of the outlines and widths to the em. */
	public float unitsPerEm = 1000.0F;

	/** The table the last of arial, times or courier returned. */
	public Attributes glyphs = new Attributes();

	/** The Arial table, read from Liberation Sans. */
	public Attributes arial()
	{
		return load("LiberationSans-Regular.ttf");
	}

	/** The Times table, read from Liberation Serif. */
	public Attributes times()
	{
		return load("LiberationSerif-Regular.ttf");
	}

	/** The Courier table, read from Liberation Mono. */
	public Attributes courier()
	{
		return load("LiberationMono-Regular.ttf");
	}

	private Attributes load(String fileName)
	{
		synchronized (tables)
		{
			Attributes table = tables.get(fileName);
			if (table == null)
			{
				// The table is built at the unitsPerEm of whichever instance asks first, and a
				// later instance with another value gets the cached table unchanged. If build
				// throws, nothing is stored and the next call tries again.
				table = build(FONT_DIRECTORY + fileName, unitsPerEm);
				tables.put(fileName, table);
			}
			this.glyphs = table;
			return table;
		}
	}

	private static Attributes build(String path, float unitsPerEm)
	{
		Font font;
		try
		{
			// Deriving the font at a point size of unitsPerEm makes outline and advance
			// coordinates come out in units of the em: at 1000, a glyph half an em wide measures
			// 500.
			font = Font.createFont(Font.TRUETYPE_FONT, new File(path)).deriveFont(unitsPerEm);
		}
		catch (FontFormatException | IOException e)
		{
			throw new IllegalStateException("Cannot read the font " + path, e);
		}
		// Identity transform, no anti-aliasing and fractional metrics on, so advances keep their
		// fractions instead of being rounded to whole units.
		FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, true);
		Attributes table = new Attributes();
		for (int[] range : CHARACTER_RANGES)
		{
			for (int ch = range[0]; ch <= range[1]; ch++)
			{
				// A character the font cannot show gets no entry, so a lookup of it falls to
				// missing-glyph.
				if (!font.canDisplay(ch))
				{
					continue;
				}
				GlyphVector vector = font.createGlyphVector(frc, new char[] { (char) ch });
				// The name is the character as a hex reference; for example 'A' (0x41) gives
				// "&#x41;".
				GlyphEntry entry = new GlyphEntry("&#x" + Integer.toHexString(ch) + ";",
						vector.getGlyphMetrics(0).getAdvance(), null);
				entry.pathData = toPathData(vector.getGlyphOutline(0));
				table.put(String.valueOf((char) ch), entry);
			}
		}
		// Glyph 0 of a TrueType font is the one drawn for characters the font lacks.
		GlyphVector notdef = font.createGlyphVector(frc, new int[] { 0 });
		GlyphEntry missing = new GlyphEntry("missing-glyph", notdef.getGlyphMetrics(0).getAdvance(), null);
		missing.pathData = toPathData(notdef.getGlyphOutline(0));
		table.put("missing-glyph", missing);
		return table;
	}

	/** SVG path data of an outline, with y negated from the page's downward axis to the font's upward one. */
	private static String toPathData(Shape outline)
	{
		StringBuilder data = new StringBuilder();
		float[] c = new float[6];
		for (PathIterator it = outline.getPathIterator(null); !it.isDone(); it.next())
		{
			switch (it.currentSegment(c))
			{
				case PathIterator.SEG_MOVETO:
					append(data, 'M', c, 1);
					break;
				case PathIterator.SEG_LINETO:
					append(data, 'L', c, 1);
					break;
				case PathIterator.SEG_QUADTO:
					append(data, 'Q', c, 2);
					break;
				case PathIterator.SEG_CUBICTO:
					append(data, 'C', c, 3);
					break;
				case PathIterator.SEG_CLOSE:
					data.append('Z');
					break;
				default:
					break;
			}
		}
		return data.toString();
	}

	private static void append(StringBuilder data, char command, float[] c, int points)
	{
		data.append(command);
		for (int i = 0; i < points; i++)
		{
			if (i > 0)
			{
				data.append(' ');
			}
			// The points sit as x,y pairs in c, and a quadratic segment writes two of them while a
			// cubic writes three: c = {1, 2, 3, 4, 5, 6} as a cubic gives "C1 -2 3 -4 5 -6".
			data.append(number(c[2 * i])).append(' ').append(number(-c[2 * i + 1]));
		}
	}

	private static String number(float value)
	{
		// Locale.ROOT keeps '.' as the decimal separator whatever the default locale, which SVG
		// path data needs.
		String text = String.format(Locale.ROOT, "%.2f", value);
		// 12.50 becomes 12.5 and 3.00 becomes 3.
		text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
		// The dot that %.2f always writes stops "0+$" from eating integer zeros, so 100.00 ends as
		// "100". A value such as -0.001 formats as "-0.00" and strips to "-0", which is returned
		// as "0".
		return "-0".equals(text) ? "0" : text;
	}
}
