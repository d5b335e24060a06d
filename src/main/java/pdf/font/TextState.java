/*
 * Holds per-font text state: separate regular and bold width maps, ascent and descent that start
 * at -1, name and family strings, and SVG font data keyed by unicode text and by glyph id;
 * widthCache is one static dictionary shared by all instances.
 */
package pdf.font;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.MutableDictionary;
import app.collections.Attributes;

public class TextState
{
	private static final MutableDictionary<Integer, ?> widthCache = new HashDictionary<>();
	public Attributes regularWidths = new Attributes();
	public Attributes boldWidths = new Attributes();

	public float ascent = -1.0F;
	public float descent = -1.0F;
	public String fontName = "";
	public String fontFamily = "";
	/** The font-face units-per-em text of an SVG font; null until a font sets it. */
	public String unitsPerEm;
	/** Glyph outlines (SVG path data) by their unicode text, including "missing-glyph". */
	public Attributes glyphsByUnicode = new Attributes();
	/** Glyph outlines (SVG path data) by glyph id. */
	public Attributes glyphsById = new Attributes();
}
