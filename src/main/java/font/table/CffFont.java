package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

/**
 * Implements the OpenType compact font format.
 */
public class CffFont extends FontFactory {
	/**
	 * Holds the name for the font
	 */
	private String fullName;

	/**
	 * Holds the name for the font-family.
	 */
	private String familyName;

	/**
	 * The default font dictionary.
	 */
	private TableSet defaultPrivate;

	/**
	 * The font dictionaries.
	 */
	private TableSet[] privateDicts;

	/**
	 * The lock object.
	 */
	private Object nameLock = new Object();

	/**
	 * The glyph locking object
	 */
	private Object glyphLock = new Object();

	/**
	 * The metrics provider.
	 */
	private GlyphMetrics2 charMap;

	private FontTableSet glyphTable;
	private VersionTriple cmapHolder;
	private FontNames source;
	private ObjectList<Integer> glyphCache;
	private int glyphCount;

	/**
	 * Initializes a new instance of the CffFont class.
	 */
	CffFont(FontNames source) {
		this.charMap = new GlyphMetrics2(this);
		this.glyphTable = new FontTableSet();
		this.cmapHolder = new VersionTriple(this);

		this.source = source;
		this.glyphCount = 0;
		this.glyphCache = new ObjectList<Integer>();

	}

	/**
	 * Measures the string and returns the length in device units.
	 * @param text  The text to measure.
	 * @param fontSize   The font size.
	 * @return  The size of the text.
	 */
	@Override
	public double measureString(final String text, final double fontSize) {
		NameMap fc = ((VersionTriple) this.getCharMap()).getNameMap();
		double size = 0;

		for (int i = 0; i < text.length(); i++) {
			int nameLength = CharCodecProvider.getDefault().codeOf(text.charAt(i));
			for (int s = 0; s < nameLength; s++) {
				String standardName = CharCodecProvider.getDefault().encode(text.charAt(i), s);

				if (fc.containsName(standardName)) {
					int index = fc.get(standardName);
					GlyphMetrics glyph = this.getGlyph(new IntValue(index));

					if (glyph == null) {
						continue;
					}

					size += glyph.getAdvanceWidth();
					break;
				}

			}

		}

		return (size * fontSize) / 1000.0;
	}

	/**
	 * The name for the font-family.
	 */
	@Override
	public String getName() {
		synchronized (this.nameLock) {
			if (this.familyName == null && this.defaultPrivate != null) {
				this.familyName = this.stringOf(this.defaultPrivate.getTopDict().lastX);
			}
		}
		return this.familyName;
	}

	/**
	 * Gets a stream for the character set contained in the font-file.
	 * @return  The stream instance, initialized using the character data within
	 * the font.
	 */
	@Override
	public GlyphSource getCharIterator() {
		return new DelegatingFont(this);
	}

	/**
	 * The font version.
	 */
	@Override
	public int getVersion() {
		return 2;
	}

	/**
	 * The metrics provider instance.
	 */
	@Override
	public Calculator getMetrics() {
		return this.charMap;
	}

	/**
	 * Gets a glyph from the specified font using the key.
	 * @param glyph  The uint16 or string glyph key.
	 * @return  The glyph instance.
	 */
	@Override
	public GlyphMetrics getGlyph(final GlyphId glyph) {
		IntValue c = ValueConverter.coerceTo(glyph, IntValue.class);

		if (c != null) {
			return this.glyphForId(c.getValue());
		}
		else {
			GlyphName n = ValueConverter.coerceTo(glyph, GlyphName.class);

			if (n != null) {
				return this.glyphForName(n.getName());
			}
			else {
				throw new NamedString("String name Glyph ID is not supported for this font type.");
			}

		}

	}

	/**
	 * Full name of the font
	 */
	@Override
	public String getFullName() {
		synchronized (this.nameLock) {
			if (this.fullName == null && this.defaultPrivate != null) {
				this.fullName = this.stringOf(this.defaultPrivate.getTopDict().endY);
			}
		}
		return this.fullName;
	}

	/**
	 * The supplementary flags.
	 */
	@Override
	public int getStyleFlags() {
		return this.glyphCount;
	}

	/**
	 * Gets the supported charmapping type.
	 */
	@Override
	public int getType() {
		return this.glyphTable.getCharStringIndex().getFormat();
	}

	/**
	 * Gets the glyph with the specified id.
	 * @param id  The uint16 glyph id.
	 * @return  The GlyphMetrics instance.
	 */
	public GlyphMetrics glyphForId(final int id) {
		TableSet pdict = this.defaultPrivate;

		if (this.privateDicts != null && this.privateDicts.length != 0) {
			int pdictIndex = this.glyphTable.getCharStrings().getFontIndex(id) & 0xFF;

			if (pdictIndex < this.privateDicts.length) {
				pdict = this.privateDicts[pdictIndex];
			}

		}

		double defaultWidth = pdict.getPrivateDict().low;
		int[] gsOff = new int[] { 0 };
		int[] offset = new int[] { 0 };

		this.glyphTable.getCharStringIndex().getRange(id, gsOff, offset);

		int subroffset = gsOff[0];
		int chaoffset = offset[0];
		FontProgram3 ropReader = new StemHintOperator(this.defaultPrivate.getTopDict().depth);
		GlyphMetrics gi = new GlyphMetrics();
		Type2Interpreter glyph = new Type2Interpreter(ropReader, this, pdict, gi);

		ropReader.setContext(glyph);

		// Store default widths
		gi.setAdvanceWidth(defaultWidth);

		ByteSegments convertor = new ByteSegments(this.glyphTable.getCharStringIndex().getData(), subroffset,
				chaoffset);

		ropReader.setListener(convertor);
		return gi;

	}

	/**
	 * Gets a glyph using the specified name.
	 * @param name  The ascii name.
	 * @return  The GlyphMetrics instance, or null if not found.
	 */
	public GlyphMetrics glyphForName(final String name) {
		int v = this.indexOfName(name);

		if (v != -1) {
			return this.glyphForId(v);
		}

		return null;
	}

	public boolean hasFlag() {
		return this.defaultPrivate.getTopDict().dirty;
	}

	/**
	 * Sets the default private instance.
	 * @param instance   The dictionary.
	 */
	final void setDefaultPrivate(final TableSet instance) {
		this.defaultPrivate = instance;
	}

	/**
	 * Sets the private dictionaries.
	 * @param instances  The dictionary.
	 */
	final void setPrivateDicts(final TableSet[] instances) {
		this.privateDicts = instances;
	}

	/**
	 * Gets the parent name record.
	 */
	@Override
	public FontNames getSource() {
		return this.source;
	}

	final FontTableSet getGlyphTable() {
		return this.glyphTable;
	}

	/**
	 * Gets the private dictionaries.
	 */
	final TableSet[] getPrivateDicts() {
		return this.privateDicts;
	}

	/**
	 * Gets the default private dictionary.
	 */
	final TableSet getDefaultPrivate() {
		return this.defaultPrivate;
	}

	/**
	 * Gets the number of glyphs: the count of the CharStrings index.
	 */
	final int getGlyphCount() {
		return this.glyphTable.getCharStringIndex().getCount();
	}

	/**
	 * Gets a list of glyphs that have currently been cached.
	 */
	final ObjectList<Integer> getGlyphCache() {
		return this.glyphCache;
	}

	/**
	 * Gets the string with the specified SID: a standard string or an entry of the String INDEX.
	 * SID 0 marks a name missing from the Top DICT and gives the font name of the Name INDEX.
	 */
	private String stringOf(final long sid) {
		SubsetInfo index = sid == 0 ? this.glyphTable.getNames() : this.glyphTable.getStrings();
		int item = sid == 0 ? 0 : (int) sid - CffStandardStrings.COUNT;

		if (item < 0) {
			return CffStandardStrings.get((int) sid);
		}

		if (index.getData() == null || item >= index.getCount()) {
			return null;
		}

		int[] start = { 0 };
		int[] length = { 0 };
		index.getItemRange(item, start, length);
		char[] chars = new char[length[0]];

		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (index.getData()[start[0] + i] & 0xFF);
		}

		return new String(chars);
	}

	/**
	 * Gets the index using the specified name.
	 */
	final int indexOfName(final String name) {
		VersionTriple subtable = ValueConverter.coerceTo(this.getCharMap(), VersionTriple.class);

		if (subtable != null) {
			NameMap lookup = subtable.getNameLookup();

			if (lookup.containsName(name)) {
				char uni = (char) lookup.get(name);
				IntValue value = (IntValue) this.getCharMap().getLookupCode(uni);

				return value.getValue();
			}

		}

		return -1;
	}

	/**
	 * The character map.
	 */
	@Override
	public CharCodeMap getCharMap() {
		return this.cmapHolder;
	}
}
