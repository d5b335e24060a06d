/*
 * Turns a character into an indexed list of glyph names and turns a glyph name back into a
 * character. It holds no state, so one shared instance serves every caller. codeOf gives the
 * length of the list, encode picks one name from it, and decode reverses both the table names and
 * the hex forms.
 */
package font.table;

import pdf.lib.core.base.text.encoding.cmap.GlyphNameTable;

/**
 * Hands out the default CharCodec: Unicode characters to glyph names and back by the Adobe Glyph
 * List (GlyphNameTable). A character can have several names (space: "space" and
 * "spacehackarabic"); the AGL specification's "uniXXXX" form is always its last name, and decode
 * also reads the "uniXXXX" and "uXXXX" forms.
 */
final class CharCodecProvider implements CharCodec
{
	private static final CharCodecProvider DEFAULT = new CharCodecProvider();

	private CharCodecProvider()
	{
	}

	/** The shared default codec. */
	public static CharCodec getDefault()
	{
		return DEFAULT;
	}

	/** The number of names of the character: its AGL names and the uniXXXX form. */
	@Override
	public int codeOf(char subject)
	{
		// The extra 1 counts the uniXXXX form, so a character with no table names still has
		// exactly one name.
		return GlyphNameTable.countNames(subject) + 1;
	}

	/** The code-th name of the character (0-based); the last one is the uniXXXX form. */
	@Override
	public String encode(char subject, int code)
	{
		// Every index from countNames upward gives the uniXXXX form: if ' ' has two table names,
		// encode(' ', 2) formats 32 as "uni0020".
		if (code < GlyphNameTable.countNames(subject))
		{
			return GlyphNameTable.nameAt(subject, code);
		}
		return String.format("uni%04X", (int)subject);
	}

	/** The character of a glyph name; '\0' when the name is unknown. */
	@Override
	public char decode(String subject)
	{
		if (subject == null)
		{
			return '\0';
		}
		// A table name is used only when it maps to exactly one character; a name that maps to
		// several characters falls through to the hex forms.
		if (GlyphNameTable.charCount(subject) == 1)
		{
			return GlyphNameTable.unicodeOf(subject);
		}
		String hex = null;
		// A length of exactly seven means "uni" plus four hex digits; other "u" names carry four
		// to six digits, so "u1F600" reaches the hex check.
		if (subject.length() == 7 && subject.startsWith("uni"))
		{
			hex = subject.substring(3);
		}
		else if (subject.length() >= 5 && subject.length() <= 7 && subject.charAt(0) == 'u')
		{
			hex = subject.substring(1);
		}
		// Only uppercase hex digits match, so "uni00e9" decodes to '\0'; at most six digits keeps
		// the value well inside parseInt's int range.
		if (hex != null && hex.matches("[0-9A-F]+"))
		{
			int code = Integer.parseInt(hex, 16);
			// A char holds one UTF-16 unit, so values above 0xFFFF and surrogates 0xD800–0xDFFF
			// are refused: "uni0041" gives 'A', while "u1F600" and "uniD800" give '\0'.
			if (code <= 0xFFFF && (code < 0xD800 || code > 0xDFFF))
			{
				return (char)code;
			}
		}
		return '\0';
	}
}
