/*
 * Builds a new CID font dictionary from a TrueType program, or wraps an existing one, and measures
 * encoded text against it. measureText, computeWidth and computeGlyphAdvance lead into
 * computeWidths, which splits the raw bytes into codes of the CMap's code width. Each code's width
 * comes from the cached W table, the font program or DW; vertical metrics come from W2 and DW2.
 * Widths learned from the program are cached in the table and written back to W by getWidths. The
 * parent font must be set before text is measured, since encoding fallback and pattern matching go
 * through it.
 */
package app.font.cid;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.TextObject;
import a.a.a.x5.fontencoding.CMapFontEncoding;
import app.convert.ArgumentNullException;
import app.convert.ArrayUtils;
import app.convert.IntegerOps;
import app.pdf.objects2.PdfObjectFactory;
import app.value.ValueConverter;
import font.table.CffFont;
import font.table.FontProgram;
import font.table.IntValue;
import font.table.TrueTypeFont;

public class CidFontType2 extends AbstractPdfFont implements CidFont {

	public CidFontType2(Node2 font) {
		super(font);
	}

	public CidFontType2(Context2 context, FontProgram f) {
		// The new indirect object takes the next free object number in the context's
		// cross-reference table.
		super(PdfObjectFactory.createIndirectObject(context, context.getXRefTable().nextObjectNumber(), 0));

		boolean openType = f instanceof TrueTypeFont;

		if (!openType)
			throw new UnsupportedOperationException();

		TrueTypeFont trueType = (TrueTypeFont) f;
		FontDescriptor fd = PdfObjectFactory.createGlyphMetrics(trueType, this);

		setValue(PdfObjectFactory.createDictionary(context));
		getFontDict().putEntry("Type", PdfObjectFactory.createNameFrom("Font"));
		// A TrueType program that carries CFF outlines gets CIDFontType0; a plain one gets
		// CIDFontType2.
		getFontDict().putEntry("Subtype", f instanceof CffFont || (openType && trueType.getCffFont() != null) ? PdfObjectFactory.createNameFrom("CIDFontType0")
				: PdfObjectFactory.createNameFrom("CIDFontType2"));

		CidSystemInfo systemInfo = PdfObjectFactory.createByteSource(this);

		if (systemInfo == null)
			throw new ArgumentNullException();
		else {
			getFontDict().putEntry("CIDSystemInfo", systemInfo);
		}

		this.systemInfo = systemInfo;
		getFontDict().putEntry("BaseFont", fd.getFontKind());

		getFontDict().putEntry("FontDescriptor", fd);
		fontDescriptor = fd;
		setStandardFont(false);
		setFontFileAvailable(false);

		// Only CIDFontType2 gets a default CIDToGIDMap, and only when none was found in the
		// dictionary.
		if (getCidToGidMap() == null && "CIDFontType2".equals(getFontType().getName()))
			setCidToGidMap(new CidToGidMap(this));

		setProgram(f);
	}

	/**
	 * Integer.MIN_VALUE and Integer.MAX_VALUE as bounds mean the whole string; they become 0 and
	 * the raw length over the byte width minus one.
	 */
	private void fillWidths(TextObject text, int from, int to, double fontSize, boolean glyphLevel, double[] width, double[] height, Rectangle2[][] glyphBoxes,
			boolean[] horizontal) {
		glyphBoxes[0] = null;

		// Text without a CMap encoding is switched to the parent font's program before it is
		// measured.
		if (text.getEncoding() == null || !(text.getEncoding() instanceof CMapFontEncoding))
			text.setEncoding(parentFont.getFontProgram());

		if (glyphLevel) {
			// A whole-string request sizes the box array by code count; e.g. 12 raw bytes with a
			// 2-byte code width give 6 boxes.
			if (from == Integer.MIN_VALUE && to == Integer.MAX_VALUE)
				glyphBoxes[0] = ArrayUtils.newArray(Rectangle2.class, text.getRawString().length()
						/ ((CMapFontEncoding) text.getEncoding()).getToUnicode().getCMap().getCodeWidth());
			else
				glyphBoxes[0] = ArrayUtils.newArray(Rectangle2.class, to - from + 1);
		}

		computeWidths(text, from != Integer.MIN_VALUE ? from : 0, to != Integer.MAX_VALUE ? to : text.getRawString().length() / text.getByteWidth() - 1, fontSize, width, height,
				glyphBoxes[0], horizontal);
	}

	/**
	 * Results go into the one-element arrays: width is the sum of horizontal advances, and height
	 * is the sum of vertical advances.
	 */
	private void computeWidths(TextObject text, int minimalCharacter, int maximalCharacter, double fontSize, double[] width, double[] height, Rectangle2[] glyphBoxes,
			boolean[] horizontal) {
		width[0] = 0;
		height[0] = fontSize;
		horizontal[0] = true;
		FontProgram cidFont = getCidFont();
		CMapFontEncoding map = ValueConverter.coerceTo(text.getEncoding(), CMapFontEncoding.class);

		// Without a CMap encoding the results stay at width 0, height fontSize and horizontal.
		if (map == null)
			return;

		int codeLength = map.getToUnicode().getCMap().getCodeWidth();

		horizontal[0] = map.getToUnicode().getCMap().isHorizontal();

		int increment = codeLength;
		// Code indices become byte offsets; e.g. codes 1 to 3 with 2-byte codes become bytes 2 to
		// 6, visiting k = 2, 4 and 6.
		minimalCharacter *= codeLength;
		maximalCharacter *= codeLength;

		boolean changed = false;
		double totalWidth = 0.0;
		double totalHeight = 0.0;

		for (int k = minimalCharacter; k <= maximalCharacter; k += increment) {
			// Bytes past the raw string's end count as zero; e.g. one trailing byte 0x41 with
			// 2-byte codes gives 0x4100.
			int tempQ = 0;

			// Assemble the big-endian character code from the raw bytes.
			for (int t = codeLength - 1; t >= 0; t--)
				if (t + k < text.getRawString().length())
					tempQ |= (text.getRawString().charAt(t + k)) << (codeLength - t - 1) * 8;

			String tempS = map.getToUnicode().getCMap().lookupText(tempQ);

			// When the CMap maps the code to text, that text is parsed back into a number and cut
			// to 16 bits by the char cast, and the result replaces the code for width lookup.
			if (!tempS.equals(""))
				tempQ = (char) IntegerOps.parseIntRadix(tempS, 515);

			if (horizontal[0]) {
				double temp;

				// Width order: the cached W entry first, then the glyph advance from a program
				// with a CFF table (scaled to 1000 units per em and cached), then DW, else 0.
				if (getWidthTable().hasWidth(tempQ))
					temp = getWidthTable().getWidth(tempQ);
				else if (cidFont instanceof TrueTypeFont && ((TrueTypeFont) cidFont).getTableDirectory().getCff() != null) {
					// The glyph is chosen from the decoded text's character at index k /
					// increment.
					IntValue value = ValueConverter.coerceTo(cidFont.getCharMap().glyphForUnicode(text.getText().charAt(k / increment)), IntValue.class);

					temp = 0.0;

					if (value != null)
						try {
							// The mask treats units per em as an unsigned 32-bit value.
							temp = cidFont.getGlyph(value).getAdvanceWidth() / (cidFont.getMetrics().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0;
							getWidthTable().setWidth(tempQ, temp);
							changed = true;
						} catch (Exception e) {
							if (getDefaultWidth() != null && !getDefaultWidth().isNull())
								temp = getDefaultWidth().getRealValue();
						}
				} else if (getDefaultWidth() != null && !getDefaultWidth().isNull())
					temp = getDefaultWidth().getRealValue();
				else
					temp = 0.0;

				// Widths are in thousandths of text space; e.g. 500 at size 12 gives 6.
				temp = temp * fontSize / 1000.0;
				totalWidth += temp;

				if (glyphBoxes != null)
					glyphBoxes[(k - minimalCharacter) / codeLength] = new Rectangle2(temp, fontSize);
			} else {
				double glyphWidth;
				double verticalAdvance;
				double originX;
				double originY;

				// Codes listed in the vertical table take their advance from the vector's x and
				// their origin from its y and z, all scaled by fontSize / 1000.
				if (getCustomWidths().contains(tempQ)) {
					Vector3 vector = getCustomWidths().vectorAt(tempQ).copy();

					if (getWidthTable().hasWidth(tempQ))
						glyphWidth = getWidthTable().getWidth(tempQ) * fontSize / 1000.0;
					else if (getDefaultWidth() != null && !getDefaultWidth().isNull())
						glyphWidth = getDefaultWidth().getRealValue() * fontSize / 1000.0;
					else
						glyphWidth = 0.0;

					verticalAdvance = vector.x * fontSize / 1000.0;
					originX = vector.y * fontSize / 1000.0;
					originY = vector.z * fontSize / 1000.0;
				} else {
					if (getWidthTable().hasWidth(tempQ))
						glyphWidth = getWidthTable().getWidth(tempQ) * fontSize / 1000.0;
					else if (getDefaultWidth() != null && !getDefaultWidth().isNull())
						glyphWidth = getDefaultWidth().getRealValue() * fontSize / 1000.0;
					else
						glyphWidth = 0.0;

					// Without a vertical table entry, the origin x sits at half the glyph width,
					// and DW2's two numbers give origin y and the vertical advance.
					originX = glyphWidth / 2.0;

					if (getVerticalDefaults() != null && !getVerticalDefaults().isNull()) {
						originY = getVerticalDefaults().toArray().getObjectAt(0).asNumber().getRealValue() * fontSize / 1000.0;
						verticalAdvance = getVerticalDefaults().toArray().getObjectAt(1).asNumber().getRealValue() * fontSize / 1000.0;
					} else {
						originY = 0.0;
						verticalAdvance = fontSize;
					}
				}

				if (glyphBoxes != null)
					glyphBoxes[(k - minimalCharacter) / codeLength] = new Rectangle2(glyphWidth, verticalAdvance, originX, originY);

				totalHeight += verticalAdvance;
			}
		}

		// Newly cached widths are written back to the W array.
		if (changed)
			getWidths();

		// In horizontal mode height ends as 0; in vertical mode width ends as 0.
		width[0] = totalWidth;
		height[0] = totalHeight;
	}

	private WidthTable customWidths;

	/**
	 * Built once, from W2 when present and otherwise from the font itself, then reused.
	 */
	private WidthTable getCustomWidths() {
		if (customWidths == null)
			customWidths = getVerticalWidths() != null ? new WidthTable(getVerticalWidths()) : new WidthTable(this);

		return customWidths;
	}

	/**
	 * Reading DW adds a default of 1000 when the entry is missing, so this getter can change the
	 * dictionary.
	 */
	private NumberObject getDefaultWidth() {
		if (!getFontDict().hasName("DW"))
			getFontDict().putEntry("DW", PdfObjectFactory.createIntNumber(1000));

		return getFontDict().getEntryByName("DW").asNumber();
	}

	/**
	 * DW2 is added as [880 -1000] when missing; index 0 is read as origin y and index 1 as the
	 * vertical advance.
	 */
	private ObjectTree getVerticalDefaults() {
		if (!getFontDict().hasName("DW2")) {
			ObjectTree a = PdfObjectFactory.createArray(this);
			a.addObject(PdfObjectFactory.createIntNumber(880));
			a.addObject(PdfObjectFactory.createIntNumber(-1000));
			getFontDict().putEntry("DW2", a);
		}

		return getFontDict().getEntryByName("DW2").toArray();
	}

	/**
	 * W2 is only read, never created here; null means there are no per-code vertical metrics.
	 */
	private ObjectTree getVerticalWidths() {
		if (getFontDict().hasName("W2"))
			return getFontDict().getEntryByName("W2").toArray();
		else
			return null;
	}

	private CidToGidMap cidToGid;

	@Override
	public final CidToGidMap getCidToGidMap() {
		// Loaded lazily: a stream entry, reached through an indirect reference if needed, is
		// parsed as a map, and any other entry gives the map from the two-argument constructor.
		// With no entry the result stays null.
		if (cidToGid == null)
			if (getFontDict().hasName("CIDToGIDMap")) {
				PdfObject o = getFontDict().getEntryByName("CIDToGIDMap");

				if (getFontDict().getEntryByName("CIDToGIDMap").isIndirectObject())
					o = getFontDict().getEntryByName("CIDToGIDMap").asIndirectObject().getChild();

				if (o.isStream())
					cidToGid = new CidToGidMap(o.asStream(), this);
				else {
					getFontDict().getEntryByName("CIDToGIDMap").asNamed().getName();
					cidToGid = new CidToGidMap(this, (byte) 0);
				}
			}

		return cidToGid;
	}

	@Override
	public final double scaleWidth(double width) {
		// When the base class yields 0, the fallback is the Type1 AFM descender over 1000, or the
		// TrueType horizontal-header ascender over units per em, times width.
		double val = super.scaleWidth(width);

		if (val == 0)
			if (getCidFont() instanceof Type1Font) {
				Type1Font t1f = (Type1Font) getCidFont();

				if (t1f.getAfmMetrics() != null)
					val = t1f.getAfmMetrics().getDescender() / 1000.0 * width;
			} else if (getCidFont() instanceof TrueTypeFont) {
				TrueTypeFont ttf = (TrueTypeFont) getCidFont();
				val = (double) ttf.getTableDirectory().getHorizontalMetrics().getAscender() / (ttf.getTableDirectory().getHeader().getUnitsPerEm() & 0xFFFFFFFFL) * width;
			}

		return val;
	}

	/**
	 * With a cached table, W is rewritten from it: an indirect W is unregistered and replaced by a
	 * new indirect object, a direct one is replaced in place, and a missing one is added as
	 * indirect. Without a cache, the stored W array or null is returned.
	 */
	public final ObjectTree getWidths() {
		if (getFontDict().hasName("W")) {
			if (widthCache != null) {
				ObjectTree tree = widthCache.toArray();

				if (getFontDict().getEntryByName("W").isIndirectObject()) {
					Node2 root = getFontDict().getEntryByName("W").asIndirectObject();
					getXRefTable().unregister(root);
					getFontDict().replaceEntry("W", PdfObjectFactory.createReferenceFromValue(this, getXRefTable().nextObjectNumber(), 0, tree));
				} else
					getFontDict().replaceEntry("W", tree);

				return tree;
			} else
				return getFontDict()
						.getEntryByName(
								"W").toArray();

		} else if (widthCache != null) {
			ObjectTree tree = widthCache.toArray();
			getFontDict().putEntry("W", PdfObjectFactory.createReferenceFromValue(this, getXRefTable().nextObjectNumber(), 0, tree));
			return tree;
		} else
			return null;
	}

	/** Gives the sum of width of {@code text}, where font size is given in {@code fontSize}. */
	@Override
	public final double measureText(String text, double fontSize) {
		// One-element arrays carry the out values of computeWidths.
		double[] width = { 0 };
		double[] height = { 0 };
		Rectangle2[][] glyphBoxes = { null };
		boolean[] horizontal = { false };
		TextObject[] par = { null };
		// Only text the parent font can represent is measured; any other text measures 0.
		boolean matches = matchesPattern(text, par);
		TextObject tempText = par[0];
		glyphBoxes[0] = null;

		// The code range runs over the input string's length.
		if (matches)
			computeWidths(tempText, 0, text.length() - 1, fontSize, width, height, glyphBoxes[0], horizontal);

		return width[0];
	}

	/**
	 * Cached view of W, filled by getWidthTable and copied back into W by getWidths.
	 */
	private WidthTable2 widthCache;

	/** Checks if the text can be represented with this font; the represented text is stored in outbuf. */
	@Override
	public final boolean matchesPattern(String text, TextObject[] outbuf) {
		// The parent font must be a Type0Font; any other type throws ClassCastException.
		return ((Type0Font) parentFont).matchesPattern(text, outbuf);
	}

	/** String's width that consists of undecoded glyph codes. */
	@Override
	public final double computeWidth(TextObject text, double fontSize) {
		double[] width = { 0 };
		double[] height = { 0 };
		Rectangle2[][] glyphBoxes = { null };
		boolean[] horizontal = { false };

		// The MIN and MAX bounds ask fillWidths to measure the whole string without building glyph
		// boxes.
		fillWidths(text, Integer.MIN_VALUE, Integer.MAX_VALUE, fontSize, false, width, height, glyphBoxes, horizontal);
		return width[0];
	}

	/**
	 * Replaces the CIDToGIDMap of this font, unregistering the stream of the previous map.
	 */
	@Override
	public final void setCidToGidMap(CidToGidMap map) {
		// The old map's object is unregistered only when the new map uses a different stream.
		if (getFontDict().hasName("CIDToGIDMap") && map.getStream() != getFontDict().getEntryByName("CIDToGIDMap").asStream()) {
			getXRefTable().unregister(getFontDict().getEntryByName("CIDToGIDMap").asIndirectObject());
		}

		cidToGid = map;

		// The dictionary entry is the stream's parent object rather than the stream itself.
		getFontDict().replaceEntry("CIDToGIDMap", cidToGid.getStream().getParent());
	}

	/**
	 * Width of the glyph codes from {@code from} to {@code to}; the glyph boxes are stored in {@code glyphBoxes}.
	 */
	@Override
	public final double computeGlyphAdvance(TextObject text, int from, int to, double fontSize, Rectangle2[][] glyphBoxes) {
		double[] width = { 0 };
		double[] height = { 0 };
		boolean[] horizontal = { false };
		// Glyph boxes are built; on return glyphBoxes[0] holds one box per code in the range.
		fillWidths(text, from, to, fontSize, true, width, height, glyphBoxes, horizontal);
		return width[0];
	}

	@Override
	public final WidthTable2 getWidthTable() {
		// The first call makes sure a W array exists, adding an empty one if needed, and builds
		// the cache from it; later calls return the same table.
		if (widthCache == null) {
			if (getWidths() == null)
				asDictionary().putEntry("W", PdfObjectFactory.createArray(this));

			widthCache = new WidthTable2(getWidths());
		}
		return widthCache;
	}

	@Override
	public final double toTextSpace(double width) {
		// Same fallback as scaleWidth with the metrics swapped: the AFM ascender or the TrueType
		// descender.
		double val = super.toTextSpace(width);

		if (val == 0)
			if (getCidFont() instanceof Type1Font) {
				Type1Font t1f = (Type1Font) getCidFont();

				if (t1f.getAfmMetrics() != null)
					val = t1f.getAfmMetrics().getAscender() / 1000.0 * width;
			} else if (getCidFont() instanceof TrueTypeFont) {
				TrueTypeFont ttf = (TrueTypeFont) getCidFont();
				val = (double) ttf.getTableDirectory().getHorizontalMetrics().getDescender() / (ttf.getTableDirectory().getHeader().getUnitsPerEm() & 0xFFFFFFFFL) * width;
			}

		return val;
	}

	private CidSystemInfo systemInfo;

	/** CID system information for this CID font. */
	@Override
	public final CidSystemInfo getSystemInfo() {
		if (systemInfo == null) {
			// Parsed from the CIDSystemInfo entry on first use and kept afterwards.
			systemInfo = PdfObjectFactory.createContentReader(this, getFontDict().getEntryByName("CIDSystemInfo"));
		}

		return systemInfo;
	}

	/**
	 * The Type0 font that has this CID font as its descendant.
	 */
	private OpenTypeFont parentFont;

	@Override
	public final OpenTypeFont getParentFont() {
		return parentFont;
	}

	@Override
	public final void setFontFile(Node2 fontFile) {
		PdfDictionary d = fontFile.getChild().asStream();
		String key;

		// Version 2 programs go under FontFile3 with the stream Subtype CIDFontType0C.
		if (getCidFont().getVersion() == 2) {//Compact type1 font program.
			if (!d.hasName("Subtype"))
				d.putEntry("Subtype", PdfObjectFactory.createNameFrom("CIDFontType0C"));
			else
				d.replaceEntry("Subtype", PdfObjectFactory.createNameFrom("CIDFontType0C"));

			key = "FontFile3";
		} else {
			// A set PdfA context attribute keeps CFF-carrying TrueType programs out of the
			// OpenType FontFile3 form and stores them as FontFile2.
			boolean pdfA = getContext().getAttribute("PdfA") != null ? (Boolean) getContext().getAttribute("PdfA") : false;
			boolean openType = getCidFont() instanceof TrueTypeFont && ((TrueTypeFont) getCidFont()).getCffFont() != null;

			if (!pdfA && openType) {
				if (!d.hasName("Subtype"))
					d.putEntry("Subtype", PdfObjectFactory.createNameFrom("OpenType"));
				else
					d.replaceEntry("Subtype", PdfObjectFactory.createNameFrom("OpenType"));

				key = "FontFile3";
			} else {//TrueType font program.
				key = "FontFile2";
			}
		}

		// Without a descriptor the stream's Subtype is still updated, but the font file is not
		// attached.
		if (getDescriptor() != null) {
			PdfDictionary dict = getDescriptor().asDictionary();

			// A previous indirect file under the same key is unregistered before it is replaced.
			if (dict.hasName(key)) {
				Node2 o = dict.getEntryByName(key).asIndirectObject();

				if (o != null)
					getXRefTable().unregister(o);

				dict.replaceEntry(key, fontFile);
			} else
				dict.putEntry(key, fontFile);
		}
	}

	@Override
	public final void setParentFont(OpenTypeFont parentFont) {
		this.parentFont = parentFont;
	}
}
