/*
 * Holds the names and metrics of one loaded font face, filled through setters and readNames while
 * a font file is parsed, and measures text from them. Widths come from charMap advances in font
 * units, summed per character and converted to the font size by scaleToSize against unitsPerEm.
 * hasFamily checks the family names kept by readNames. getFileName gives either the path of a
 * FileFontSource or a name built from the family and the checksum.
 */
package app.font;

import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.util.BinaryUtils;

public class FontFace {
	private String family;
	private String style;
	private String fullName;
	private String postScriptName;
	private boolean bold;
	private boolean italic;
	private boolean fixedPitch;
	private int unitsPerEm;
	private int lineGap;
	private int avgCharWidth;
	private int weight;
	private int ascent;
	private int descent;
	private float size;
	private int minLeftBearing;
	private int minRightBearing;
	private int maxExtent;
	private CmapTable table;
	private int capHeight;
	private int xHeight;
	private int maxAdvance;
	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	private byte[] data;
	private int checksum;
	private FontSource source;
	private String[] familyNames;
	private GlyphMap charMap;
	private short fsType;

	/**
	 * Looks up the glyph for the character in charMap and returns its advance in font units;
	 * setCharMap must have run first.
	 */
	private int advanceOf(char ch)
	{
		var meta = this.charMap.getGlyph(ch);
		return meta.getAdvanceWidth();
	}

	public int getMaxY() {
		return this.maxY;
	}

	public String getStyle() {
		return this.style;
	}

	public void setUnitsPerEm(int value) {
		this.unitsPerEm = value;
	}

	final void markItalic(boolean b) {
		this.italic = b;
	}

	public int getMaxAdvance() {
		return this.maxAdvance;
	}

	public int getMinLeftBearing() {
		return this.minLeftBearing;
	}

	public int getMinRightBearing() {
		return this.minRightBearing;
	}

	public int getMaxExtent() {
		return this.maxExtent;
	}

	public int getWeight() {
		return this.weight;
	}

	public float getSize() {
		return this.size;
	}

	public boolean isItalic() {
		return this.italic;
	}

	public boolean isBold() {
		return this.bold;
	}

	public String getFullName() {
		return this.fullName;
	}

	public void setAscent(int value) {
		this.ascent = value;
	}

	final void setBold(boolean b) {
		this.bold = b;
	}

	public FontSource getSource() {
		return this.source;
	}

	final CmapTable getTable() {
		return this.table;
	}

	public String getPostScriptName() {
		return this.postScriptName;
	}

	public void setDescent(int value) {
		this.descent = value;
	}

	/**
	 * Returns null when no source is set, and the stored path when the source is a FileFontSource.
	 */
	public String getFileName() {
		if (this.source == null) {
			return null;
		}
		if (ValueConverter.isInstanceOfType(this.source, FileFontSource.class)) {
			return ((FileFontSource) this.source).getPath();
		}
		// name built from the family hash and the checksum
		byte[] buf = new byte[16];
		// The family hash fills bytes 0 to 3 and the checksum fills bytes 4 to 7, both
		// little-endian; family must already be set by readNames, or hashCode fails on null.
		BinaryUtils.writeIntLittleEndian(family.hashCode(), buf, 0);
		BinaryUtils.writeIntLittleEndian(this.checksum, buf, 4);
		// The extension follows the italic flag: otf when italic, ttf otherwise.
		return StringUtils.formatMessage("{0}.{1}", new Guid(buf).format("D"), this.italic ? "otf" : "ttf");
	}

	public void setLineGap(int value) {
		this.lineGap = value;
	}

	public GlyphMap getCharMap() {
		return this.charMap;
	}

	/** getCharMap under the name its other callers use. */
	public GlyphMap getGlyphMap() {
		return getCharMap();
	}

	/** getFileName under the name its other callers use. */
	public String getFilePath() {
		return getFileName();
	}

	public void setXHeight(int value) {
		this.xHeight = value;
	}

	public int getChecksum() {
		return this.checksum;
	}

	public void setAvgCharWidth(int value) {
		this.avgCharWidth = value;
	}

	public int getUnitsPerEm() {
		return this.unitsPerEm;
	}

	public float measureChar(char ch, float fontSize) {
		int _advance = this.advanceOf(ch);
		return this.scaleToSize(_advance, fontSize);
	}

	public void setMinX(int value) {
		this.minX = value;
	}

	/**
	 * Converts font units to the given size as value / (unitsPerEm / fontSize); for example, 1024
	 * units at unitsPerEm 2048 and size 12 give a factor of 170.67 and a result of 6.0. A
	 * unitsPerEm of 0 makes the factor 0, so the result is Infinity, or NaN for a value of 0.
	 */
	public float scaleToSize(float value, float fontSize) {
		float factor = (float) this.unitsPerEm / fontSize;
		return value / factor;
	}

	public int getAscent() {
		return this.ascent;
	}

	public float measureString(String text, float fontSize) {
		return this.measureRange(text, 0, text.length(), fontSize);
	}

	public void setMaxX(int value) {
		this.maxX = value;
	}

	/**
	 * Sums advances as an int in font units and scales once at the end. end is clamped to the text
	 * length, but start is used as given. Example: two characters of 1366 units each at unitsPerEm
	 * 2048 and size 10 give 2732 / 204.8 = 13.34.
	 */
	public float measureRange(String text, int start, int count, float fontSize) {
		int end = count + start;
		if (end > text.length()) {
			end = text.length();
		}
		int width = 0;
		for (int i = start; i < end; i++) {
			width += this.advanceOf(text.charAt(i));
		}
		return this.scaleToSize(width, fontSize);
	}

	public String getFamily() {
		return this.family;
	}

	public void setSize(float value) {
		this.size = value;
	}

	public void setChecksum(int value) {
		this.checksum = value;
	}

	public void setCharMap(GlyphMap value) {
		this.charMap = value;
	}

	final void setTable(CmapTable value) {
		this.table = value;
	}

	public void setSource(FontSource value) {
		this.source = value;
	}

	/**
	 * Name ids 1, 2 and 4 are read through getRequiredName and id 6 through getNameOrDefault.
	 * Every id 1 entry is kept in familyNames for hasFamily.
	 */
	public void readNames(NameTable table) {
		this.family = table.getRequiredName(1);
		this.style = table.getRequiredName(2);
		this.fullName = table.getRequiredName(4);
		this.postScriptName = table.getNameOrDefault(6);
		this.familyNames = table.getAllNames(1);
	}

	public void setFsType(short value) {
		this.fsType = value;
	}

	final void setFixedPitch(boolean b) {
		this.fixedPitch = b;
	}

	public void setData(byte[] value) {
		this.data = value;
	}

	/** The bytes of the font file this face was read from, as setData stored them. */
	final byte[] getData() {
		return this.data;
	}

	/**
	 * Compares the name against each family name with BinaryUtils.resourceMatches; readNames must
	 * have run first, since familyNames is only set there.
	 */
	public boolean hasFamily(String familyName) {
		for (String n : this.familyNames) {
			if (BinaryUtils.resourceMatches(n, familyName)) {
				return true;
			}
		}
		return false;
	}

	public int getDescent() {
		return this.descent;
	}

	public void setMinY(int value) {
		this.minY = value;
	}

	public void setCapHeight(int value) {
		this.capHeight = value;
	}

	public int getLineGap() {
		return this.lineGap;
	}

	public void setMaxY(int value) {
		this.maxY = value;
	}

	public void setMaxAdvance(int i) {
		this.maxAdvance = i;
	}

	public void setMinLeftBearing(int i) {
		this.minLeftBearing = i;
	}

	public void setMinRightBearing(int i) {
		this.minRightBearing = i;
	}

	public void setMaxExtent(int i) {
		this.maxExtent = i;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
}
