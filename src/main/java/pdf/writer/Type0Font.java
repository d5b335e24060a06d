/*
 * Writes Unicode text in a composite font made of a Type0 dictionary, a CIDFont descendant, a font
 * descriptor and a ToUnicode stream. writeEncoded turns each character into a two-byte glyph id
 * and records that glyph's width and its character in sorted maps. writeTo builds the /W array and
 * the ToUnicode CMap from these maps, so all text must be encoded before writeTo is called. The
 * descendant is an inner class that reads the outer font's widths, descriptor and font type.
 */
package pdf.writer;

import app.font.CharToGlyphMap;
import app.font.FontFace;
import java.util.Map;
import java.util.TreeMap;

/**
 * A composite (Type0) font for Unicode text (ISO 32000-1 9.7): text is written as two-byte glyph
 * ids (Identity-H), the descendant CIDFont maps them to glyphs one to one, its /W array gives the
 * widths of the glyphs used and a ToUnicode CMap maps them back to text. Font types 0 and 1 have a
 * CIDFontType0 descendant, type 2 a CIDFontType2 (TrueType) one.
 */
final class Type0Font extends PdfFont
{
	private final FontDescriptorWriter descriptor;
	private final CharToGlyphMap encoder;
	private final int encodingMode;
	/**
	 * The key is the glyph id and the value is its width at size 1000. A TreeMap keeps /W and the
	 * CMap entries in ascending glyph order.
	 */
	private final Map<Integer, Integer> widths = new TreeMap<Integer, Integer>();
	/**
	 * Maps each glyph to the first character seen for it; this map is the source of the ToUnicode
	 * bfchar entries.
	 */
	private final Map<Integer, Character> unicode = new TreeMap<Integer, Character>();
	private final Descendant descendant;
	private final PdfContentStream toUnicode;

	Type0Font(PdfContext context, int flags, FontFace f, int fontType, int encodingMode)
	{
		super(context, flags, f, fontType);
		this.encodingMode = encodingMode;
		this.encoder = new CharToGlyphMap(f, false, false);
		this.descendant = new Descendant(context);
		this.descriptor = new FontDescriptorWriter(context, this);
		this.toUnicode = new PdfContentStream(context);
	}

	/** The encoding mode the font was made with (kept; text is always written Identity-H). */
	final int getEncodingMode()
	{
		return this.encodingMode;
	}

	/**
	 * Writes text as the escaped bytes of its glyph ids, two per character, into a literal string
	 * the caller has opened. Returns true when a character has no glyph in the font (glyph 0 is
	 * written for it).
	 */
	final boolean writeEncoded(String text, ContentWriter writer)
	{
		boolean missing = false;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			int glyph = this.encoder.getGlyphIndex(c);
			if (glyph < 0)
			{
				// A character with no glyph is drawn as glyph 0 and reported through the return
				// value.
				glyph = 0;
				missing = true;
			}
			// Only the first character mapped to a glyph sets its width and Unicode value; later
			// characters that share the glyph leave both entries as they are.
			if (!this.widths.containsKey(glyph))
			{
				this.widths.put(glyph, Math.round(this.f.measureChar(c, 1000.0F)));
				this.unicode.put(glyph, c);
			}
			// Writes the high byte, then the low byte. For example, glyph 0x0123 becomes the bytes
			// 0x01 and 0x23, and any bits above 16 are lost.
			writer.writeEscapedByte((byte) (glyph >> 8));
			writer.writeEscapedByte((byte) glyph);
		}
		return missing;
	}

	@Override
	public void writeFontFile(app.io.files.Stream stream)
	{
		this.encoder.writeGlyphs(stream, true, true);
	}

	@Override
	public void writeTo(XrefWriter out)
	{
		// Objects are written in the order font dictionary, descendant, descriptor, ToUnicode. The
		// CMap text is produced here, from the glyphs recorded so far.
		out.beginObject(this);
		out.beginDict();
		out.writeNameValue("/Type", "/Font");
		out.writeNameValue("/Subtype", "/Type0");
		out.writeNameValue("/BaseFont", "/" + getBaseFont());
		out.writeNameValue("/Encoding", "/Identity-H");
		out.writeNameValue("/DescendantFonts", "[" + this.descendant.getReference() + "]");
		out.writeNameValue("/ToUnicode", this.toUnicode.getReference());
		out.endDict();
		out.endObject();
		this.descendant.writeTo(out);
		this.descriptor.writeTo(out);
		writeToUnicode();
		this.toUnicode.writeTo(out);
	}

	/** The ToUnicode CMap of the glyphs used (ISO 32000-1 9.10.3). */
	private void writeToUnicode()
	{
		PdfContentStream cmap = this.toUnicode;
		cmap.writeOperator("/CIDInit /ProcSet findresource begin");
		cmap.writeOperator("12 dict begin");
		cmap.writeOperator("begincmap");
		cmap.writeOperator("/CIDSystemInfo << /Registry (Adobe) /Ordering (UCS) /Supplement 0 >> def");
		cmap.writeOperator("/CMapName /Adobe-Identity-UCS def");
		cmap.writeOperator("/CMapType 2 def");
		cmap.writeOperator("1 begincodespacerange");
		cmap.writeOperator("<0000> <FFFF>");
		cmap.writeOperator("endcodespacerange");
		// Entries are written in chunks of at most 100 per bfchar block. For example, 250 glyphs
		// give blocks of 100, 100 and 50, and no glyphs give no block.
		int left = this.unicode.size();
		java.util.Iterator<Map.Entry<Integer, Character>> entries = this.unicode.entrySet().iterator();
		while (left > 0)
		{
			// At most 100 mappings per block.
			int block = Math.min(left, 100);
			cmap.writeOperator(block + " beginbfchar");
			for (int i = 0; i < block; i++)
			{
				Map.Entry<Integer, Character> entry = entries.next();
				// Both the glyph id and the character are written as four hex digits, such as
				// <0024> <0041>.
				cmap.writeOperator(String.format("<%04X> <%04X>", entry.getKey(), (int) entry.getValue()));
			}
			cmap.writeOperator("endbfchar");
			left -= block;
		}
		cmap.writeOperator("endcmap");
		cmap.writeOperator("CMapName currentdict /CMap defineresource pop");
		cmap.writeOperator("end");
		cmap.writeOperator("end");
	}

	/** The descendant CIDFont. */
	private final class Descendant extends PdfObjectBase
	{
		Descendant(PdfContext context)
		{
			super(context);
		}

		@Override
		public void writeTo(XrefWriter out)
		{
			// Font type 2 selects CIDFontType2 and also gets an identity CIDToGIDMap; any other
			// font type gets CIDFontType0 and no map.
			boolean trueType = getFontType() == 2;
			out.beginObject(this);
			out.beginDict();
			out.writeNameValue("/Type", "/Font");
			out.writeNameValue("/Subtype", trueType ? "/CIDFontType2" : "/CIDFontType0");
			out.writeNameValue("/BaseFont", "/" + getBaseFont());
			out.writeNameValue("/CIDSystemInfo", "<< /Registry (Adobe) /Ordering (Identity) /Supplement 0 >>");
			out.writeNameValue("/FontDescriptor", Type0Font.this.descriptor.getReference());
			StringBuilder w = new StringBuilder("[");
			for (Map.Entry<Integer, Integer> entry : Type0Font.this.widths.entrySet())
			{
				// Each used glyph gets its own entry of the form "gid [width]". For example,
				// glyphs 3 and 17 give "[3 [500] 17 [278] ]".
				w.append(entry.getKey()).append(" [").append(entry.getValue()).append("] ");
			}
			w.append("]");
			out.writeNameValue("/W", w.toString());
			if (trueType)
			{
				out.writeNameValue("/CIDToGIDMap", "/Identity");
			}
			out.endDict();
			out.endObject();
		}
	}
}
