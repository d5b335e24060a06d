/*
 * Parses the 'post' table into a map from glyph name to glyph index, which getGlyphIndexByName
 * answers from, and writes a created table as a fixed 32-byte format 3.0 header. readFields fills
 * the scalar fields and the map, and each public getter calls ensureLoaded first, so the map
 * exists before it is read. For a table that was loaded rather than created, encode defers to
 * BaseBlock.encode.
 */
package font.table;

import app.io4.MemoryStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The 'post' table: PostScript data (version, italic angle, underline, fixed pitch) and, in
 * format 2.0, the glyph names. Format 1.0 uses the 258 standard Macintosh names in glyph order;
 * format 3.0 names no glyphs. A created table is format 3.0.
 */
public class PostTable extends BaseBlock
{
	/** The standard Macintosh glyph order, used by format 1.0 and by indices below 258 in 2.0. */
	private static final String[] STANDARD_NAMES = new String[] {
		".notdef", ".null", "nonmarkingreturn", "space", "exclam", "quotedbl", "numbersign", "dollar",
		"percent", "ampersand", "quotesingle", "parenleft", "parenright", "asterisk", "plus", "comma",
		"hyphen", "period", "slash", "zero", "one", "two", "three", "four", "five", "six", "seven",
		"eight", "nine", "colon", "semicolon", "less", "equal", "greater", "question", "at", "A", "B",
		"C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
		"V", "W", "X", "Y", "Z", "bracketleft", "backslash", "bracketright", "asciicircum", "underscore",
		"grave", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q",
		"r", "s", "t", "u", "v", "w", "x", "y", "z", "braceleft", "bar", "braceright", "asciitilde",
		"Adieresis", "Aring", "Ccedilla", "Eacute", "Ntilde", "Odieresis", "Udieresis", "aacute",
		"agrave", "acircumflex", "adieresis", "atilde", "aring", "ccedilla", "eacute", "egrave",
		"ecircumflex", "edieresis", "iacute", "igrave", "icircumflex", "idieresis", "ntilde", "oacute",
		"ograve", "ocircumflex", "odieresis", "otilde", "uacute", "ugrave", "ucircumflex", "udieresis",
		"dagger", "degree", "cent", "sterling", "section", "bullet", "paragraph", "germandbls",
		"registered", "copyright", "trademark", "acute", "dieresis", "notequal", "AE", "Oslash",
		"infinity", "plusminus", "lessequal", "greaterequal", "yen", "mu", "partialdiff", "summation",
		"product", "pi", "integral", "ordfeminine", "ordmasculine", "Omega", "ae", "oslash",
		"questiondown", "exclamdown", "logicalnot", "radical", "florin", "approxequal", "Delta",
		"guillemotleft", "guillemotright", "ellipsis", "nonbreakingspace", "Agrave", "Atilde", "Otilde",
		"OE", "oe", "endash", "emdash", "quotedblleft", "quotedblright", "quoteleft", "quoteright",
		"divide", "lozenge", "ydieresis", "Ydieresis", "fraction", "currency", "guilsinglleft",
		"guilsinglright", "fi", "fl", "daggerdbl", "periodcentered", "quotesinglbase", "quotedblbase",
		"perthousand", "Acircumflex", "Ecircumflex", "Aacute", "Edieresis", "Egrave", "Iacute",
		"Icircumflex", "Idieresis", "Igrave", "Oacute", "Ocircumflex", "apple", "Ograve", "Uacute",
		"Ucircumflex", "Ugrave", "dotlessi", "circumflex", "tilde", "macron", "breve", "dotaccent",
		"ring", "cedilla", "hungarumlaut", "ogonek", "caron", "Lslash", "lslash", "Scaron", "scaron",
		"Zcaron", "zcaron", "brokenbar", "Eth", "eth", "Yacute", "yacute", "Thorn", "thorn", "minus",
		"multiply", "onesuperior", "twosuperior", "threesuperior", "onehalf", "onequarter",
		"threequarters", "franc", "Gbreve", "gbreve", "Idotaccent", "Scedilla", "scedilla", "Cacute",
		"cacute", "Ccaron", "ccaron", "dcroat" };

	private float version;
	private float italicAngle;
	private short underlinePosition;
	private short underlineThickness;
	/**
	 * Read and written as an unsigned 32-bit value; in the post format, nonzero means fixed pitch.
	 */
	private long isFixedPitch;
	/**
	 * Rebuilt on every readFields; it stays empty for created tables and for any version other
	 * than 1.0 and 2.0.
	 */
	private Map<String, Integer> glyphIndexByName;

	PostTable(FontTables source, TrueTypeFont font)
	{
		super(source, font);
	}

	PostTable(FontNode node, long offset, long baseOffset, long length)
	{
		super(node, offset, baseOffset, length);
	}

	@Override
	final void encode(byte[][] blocks, long[] lengths, long[] checksums)
	{
		if (isCreated())
		{
			ensureLoaded();
			MemoryStream buffer = new MemoryStream();
			try
			{
				BinaryWriter writer = new BinaryWriter(buffer, true);
				try
				{
					// Writes version 3.0 regardless of the version field, so no glyph names have
					// to be written; the header then totals 4+4+2+2+4+16 = 32 bytes.
					writer.writeFixed(3.0F);
					writer.writeFixed(this.italicAngle);
					writer.writeShort(this.underlinePosition);
					writer.writeShort(this.underlineThickness);
					writer.writeUInt(this.isFixedPitch);
					// minMemType42, maxMemType42, minMemType1, maxMemType1
					writer.writeUInt(0L);
					writer.writeUInt(0L);
					writer.writeUInt(0L);
					writer.writeUInt(0L);
					finishBlock(writer, buffer, blocks, lengths, checksums);
				}
				finally
				{
					writer.dispose();
				}
			}
			finally
			{
				buffer.dispose();
			}
		}
		else
		{
			super.encode(blocks, lengths, checksums);
		}
	}

	@Override
	final void readFields(FontDataReader reader)
	{
		super.readFields(reader);
		// Created before the isCreated branch, so getGlyphIndexByName never sees a null map on
		// either path.
		this.glyphIndexByName = new HashMap<String, Integer>();
		if (isCreated())
		{
			this.version = 3.0F;
			return;
		}
		// The mask treats the offset as unsigned 32 bits, just as in HeadSource.
		reader.seek(getBaseOffset() & 0xFFFFFFFFL);
		this.version = reader.readFixed();
		this.italicAngle = reader.readFixed();
		this.underlinePosition = reader.readShort();
		this.underlineThickness = reader.readShort();
		this.isFixedPitch = reader.readUint32();
		// The four memory-usage fields are read and discarded only to reach the format-specific
		// data.
		reader.readUint32();
		reader.readUint32();
		reader.readUint32();
		reader.readUint32();
		// Exact float comparison selects the format; any other version, such as 3.0, leaves the
		// map empty, so every name resolves to 0.
		if (this.version == 1.0F)
		{
			// Format 1.0 gives each standard name its position as the glyph index; for example,
			// "space" maps to 3.
			for (int i = 0; i < STANDARD_NAMES.length; i++)
			{
				this.glyphIndexByName.put(STANDARD_NAMES[i], i);
			}
		}
		else if (this.version == 2.0F)
		{
			// The glyph count used here is the one stored in this table.
			int numGlyphs = reader.readUint16();
			int[] nameIndex = new int[numGlyphs];
			int customCount = 0;
			for (int i = 0; i < numGlyphs; i++)
			{
				nameIndex[i] = reader.readUint16();
				// Indices from 258 upward point into the custom names. customCount becomes the
				// highest such index minus 257, so indices 258 and 260 mean that 3 custom names
				// are read.
				if (nameIndex[i] >= STANDARD_NAMES.length)
				{
					customCount = Math.max(customCount, nameIndex[i] - STANDARD_NAMES.length + 1);
				}
			}
			// Custom names follow as Pascal strings: a length byte, then that many ASCII bytes.
			String[] custom = new String[customCount];
			// Reads exactly customCount strings, including ones no glyph references; any names
			// past the highest referenced index are left unread.
			for (int i = 0; i < customCount; i++)
			{
				// The length byte is masked to the range 0 to 255 before readBytes is called.
				int length = reader.readByte() & 0xFF;
				// ISO-8859-1 maps each byte to exactly one char, so no byte is lost or rejected.
				custom[i] = new String(reader.readBytes(length), java.nio.charset.StandardCharsets.ISO_8859_1);
			}
			for (int glyph = numGlyphs - 1; glyph >= 0; glyph--)
			{
				int index = nameIndex[glyph];
				// An index below 258 picks a standard name; any other index reads custom[index -
				// 258], which is always in range because customCount was sized from the largest
				// index.
				String name = index < STANDARD_NAMES.length ? STANDARD_NAMES[index] : custom[index - STANDARD_NAMES.length];
				// Walking backwards leaves the lowest glyph index for a name used twice.
				this.glyphIndexByName.put(name, glyph);
			}
		}
	}

	public float getVersion()
	{
		ensureLoaded();
		return this.version;
	}

	public float getItalicAngle()
	{
		ensureLoaded();
		return this.italicAngle;
	}

	/** The glyph index of a PostScript glyph name; 0 (.notdef) when the table does not name it. */
	public int getGlyphIndexByName(String name)
	{
		ensureLoaded();
		// HashMap allows a lookup with a null key, so a null name also gives 0, just as an unknown
		// name does.
		Integer index = this.glyphIndexByName.get(name);
		return index == null ? 0 : index;
	}

	/**
	 * Same lookup as getGlyphIndexByName, with the same fallback to 0.
	 */
	public int glyphIndexOf(String name)
	{
		return getGlyphIndexByName(name);
	}
}
