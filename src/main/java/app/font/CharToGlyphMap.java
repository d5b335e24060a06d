/*
 * Assigns compact glyph indexes to the characters of a FontFace and passes the tables to
 * FontFileParser for outlines and output. getGlyphIndex caches each character in charMap and
 * numbers each new glyph id in glyphIndexes in order of first use. For italic faces, or when the
 * italic flag is set, the constructor instead fills charMap up front with values read from the
 * best cmap subtable. writeGlyphs calls writeFullFont only when the face is italic and fullScan is
 * set, and otherwise calls writeSubset with both maps.
 */
package app.font;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.charmap.DoubleByteMap;
import app.font.cmap.SegmentedCharMap;
import app.io.files.Stream;
import app.map.ObjectMap;
import app.util.SortedIntMap;

public class CharToGlyphMap {
	
	private final FontFace face;
	
	/**
	 * Maps each character to a value: a compact index when filled by getGlyphIndex, or the value
	 * buildCharMap read from the cmap subtable.
	 */
	private final SortedIntMap charMap = new SortedIntMap();
	
	/**
	 * Maps glyph id to compact index; its size is always the next free index.
	 */
	private final SortedIntMap glyphIndexes = new SortedIntMap();
	private boolean fullScan;
	
	public CharToGlyphMap(FontFace font, boolean italic) {
		this(font, italic, false);
	}
	
	public CharToGlyphMap(FontFace font, boolean italic, boolean fullScan) {
		
		this.face = font;
		this.fullScan = fullScan;
		
		if ((this.face.isItalic()) || (italic)) {
			
			buildCharMap();
		} else {
			
			// Looks up U+FFFF first so its glyph takes index 0, unless that glyph has zero width.
			getGlyphIndex('\uFFFF');
		}
	}
	
	private void buildCharMap() {
		
		SegmentedCharMap unicodeTable = ValueConverter.coerce(this.face.getTable().getBestSubtable(), SegmentedCharMap.class);
		
		if (unicodeTable != null) {
			
			int segments = unicodeTable.getSegmentCount();
			
			int[] start = unicodeTable.getStartCodes();
			
			int[] end = unicodeTable.getEndCodes();
			
			for (int i = 0; i < segments; i++) {
				
				for (int ch = start[i]; ch <= end[i]; ch++) {
					
					CharGlyph glyph = this.face.getCharMap().getGlyph((char) ch);
					
					this.charMap.add((char) ch, glyph.getGlyphId());
				}
			}
		} else {
			
			DoubleByteMap subtable = ValueConverter.coerce(this.face.getTable().getBestSubtable(), DoubleByteMap.class);
			
			if (subtable != null) {
				
				// Visits U+0000 to U+FFFE; U+FFFF itself is not added.
				for (char ch = '\000'; ch < 65535; ch = (char) (ch + 1)) {
					
					int index = subtable.lookup(ch);
					
					this.charMap.add(ch, index);
				}
			}
		}
	}
	
	/**
	 * Example: with U+FFFF holding index 0, 'A' on glyph 36 gets index 1, and any later character
	 * on glyph 36 reuses 1 through glyphIndexes.
	 */
	public int getGlyphIndex(char ch) {
		
		int result = -1;
		
		Object index = this.charMap.get(ch);
		
		if (index != null) {
			
			result = ValueConverter.castNonNull(index, int.class).intValue();
		} else {
			
			CharGlyph glyph = this.face.getCharMap().getGlyph(ch);
			
			// Zero-width glyphs are kept only for U+0300..U+036F and U+0900..U+0954.
			if ((glyph.getAdvanceWidth() == 0) && (
					(ch < '\u0300') || (ch > '\u036f' && ch < '\u0900') || (ch > '\u0954')))
				
				return -1;
			index = this.glyphIndexes.get(glyph.getGlyphId());
			if (index != null) {
				
				result = ValueConverter.castNonNull(index, int.class).intValue();
				
				this.charMap.add(ch, result);
			} else {
				
				result = this.glyphIndexes.size();
				this.glyphIndexes.add(glyph.getGlyphId(), result);
				this.charMap.add(ch, result);
			}
		}
		
		return result;
	}
	
	public ObjectMap getGlyphMapping() {
		
		FontFileParser parser = new FontFileParser();
		return parser.loadGlyphPaths(this.face, this.glyphIndexes, this.face.getUnitsPerEm());
		
	}
	
	public final void mapCodePoint(int value) {
		
		this.glyphIndexes.add(value, value);
	}
	
	public void writeGlyphs(Stream output, boolean padding, boolean subset) {
		
		FontFileParser parser = new FontFileParser();
		
		if ((this.face.isItalic()) && (this.fullScan)) {
			parser.writeFullFont(this.face, output);
		} else {
			parser.writeSubset(this.face, this.charMap, this.glyphIndexes, output, padding, subset);
		}
	}
	
	public SortedIntMap getCharMap() {
		return this.charMap;
	}
}
