/*
 * Describes a single-byte WinAnsi font for the PDF writer and writes it as a font dictionary.
 * Subclasses supply the /Subtype name and set the descriptor, the last character code and the
 * table of used characters. Text passed to addText or encodeText marks its characters in that
 * table. writeTo then emits one width per code from 0 to the last code, zero for codes never used,
 * followed by the descriptor object if there is one.
 */
package pdf.writer;

import app.font.FontFace;

/**
 * A simple (single-byte) PDF font: one byte per character, WinAnsi encoded, with the widths of
 * the characters from FirstChar to LastChar in thousandths of the text size (ISO 32000-1 9.6.2).
 * The characters used are recorded as text is added.
 */
abstract class SimpleFont extends PdfFont
{
	/** The last character code a simple font covers. */
	static final int LAST_CHAR = 255;

	private FontDescriptorWriter descriptor;
	/**
	 * Sets the size of /Widths, which has lastChar + 1 entries starting at code 0; with the char
	 * left at its default of 0, only one width is written.
	 */
	private char lastChar;
	/**
	 * Indexed by character code; while it is null nothing is recorded and writeTo gives every code
	 * its measured width.
	 */
	private boolean[] usedChars;

	protected SimpleFont(PdfContext context, int flags, FontFace f, int fontType)
	{
		super(context, flags, f, fontType);
	}

	final void setDescriptor(FontDescriptorWriter descriptor)
	{
		this.descriptor = descriptor;
	}

	final void setLastChar(char lastChar)
	{
		this.lastChar = lastChar;
	}

	final void setUsedChars(boolean[] usedChars)
	{
		this.usedChars = usedChars;
	}

	/** The /Subtype name, e.g. /TrueType. */
	abstract String getSubtypeName();

	/** Records the characters of text written with this font. */
	void addText(String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// Characters at or past the end of the table are skipped instead of throwing, so text
			// outside the table's range leaves no mark.
			if (this.usedChars != null && c < this.usedChars.length)
			{
				this.usedChars[c] = true;
			}
		}
	}

	/** The same as addText, under the name the text writers call. */
	final void encodeText(String s)
	{
		addText(s);
	}

	@Override
	public void writeTo(XrefWriter out)
	{
		out.beginObject(this);
		out.beginDict();
		out.writeNameValue("/Type", "/Font");
		out.writeNameValue("/Subtype", getSubtypeName());
		out.writeNameValue("/BaseFont", "/" + getBaseFont());
		out.writeNameInt("/FirstChar", 0);
		out.writeNameInt("/LastChar", this.lastChar);
		out.writeRaw("/Widths");
		int[] widths = new int[this.lastChar + 1];
		for (int c = 0; c <= this.lastChar; c++)
		{
			// Widths are measured at size 1000 to get thousandths of the text size and rounded.
			// For example, a glyph measuring 556.4 is written as 556, while an unused code is
			// written as 0.
			widths[c] = this.usedChars == null || this.usedChars[c] ? Math.round(this.f.measureChar((char) c, 1000.0F)) : 0;
		}
		out.writeIntArray(widths);
		out.writeNameValue("/Encoding", "/WinAnsiEncoding");
		if (this.descriptor != null)
		{
			out.writeNameValue("/FontDescriptor", this.descriptor.getReference());
		}
		out.endDict();
		out.endObject();
		// The descriptor is written only after the font object is closed, because it is a separate
		// indirect object that the dictionary refers to.
		if (this.descriptor != null)
		{
			this.descriptor.writeTo(out);
		}
	}
}
