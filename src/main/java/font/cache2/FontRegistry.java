/*
 * Holds a map from family name to its style readers, plus the FontFamily array and FontSource that
 * setFamilies supplies later. Name lookups and registerFont both pass the name through
 * FontFamilies.resolveFamilyName, so an alias and its resolved family reach the same entry.
 * findFont and findStyle delegate to the FontSource, so setFamilies must run before either is
 * called.
 */
package font.cache2;

import a.a.a.x5.b.a.paint.FontFamily;
import fenroro.FallbackHandle;
import fenroro.FontHandle;
import fenroro.FontSource;
import java.util.Locale;
import java.util.Map;
import metadata.reader.ExifReader;

public final class FontRegistry {
	/**
	 * The map passed to the constructor is kept as is, so registerFont writes into the caller's
	 * map.
	 */
	private final Map<String, ExifReader[]> fontsByFamily;
	private FontFamily[] fontFamilies;
	private FontSource styleMapper;

	public FontRegistry(Map<String, ExifReader[]> systemFonts) {
		this.fontsByFamily = systemFonts;
	}

	public final FontHandle findFont(String family, int styleFlags) {
		return this.styleMapper.findFont(family, styleFlags);
	}

	public final FallbackHandle findStyle(String family) {
		return this.styleMapper.findFallback(family);
	}

	public final Map<String, ExifReader[]> getFontsByFamily() {
		return this.fontsByFamily;
	}

	public final void registerFont(ExifReader font) {
		String family = font.getFamily(Locale.ROOT);
		family = FontFamilies.resolveFamilyName(family);
		// Registering a family that is already present replaces its entry with freshly loaded
		// styles.
		this.fontsByFamily.put(family, FontFamilies.loadFontStyles(family));
	}

	public final void setFamilies(FontFamily[] families, FontSource styleMapper) {
		this.styleMapper = styleMapper;
		this.fontFamilies = families;
	}

	public final FontFamily[] getFamilies() {
		return this.fontFamilies;
	}

	public final ExifReader[] getFontStyles(String family) {
		if (family == null) {
			return null;
		} else {
			family = FontFamilies.resolveFamilyName(family);
			return this.fontsByFamily.get(family);
		}
	}

	/** The face of the family with the given style bits (1 bold, 2 italic), else its first face. */
	private ExifReader faceFor(String family, int style) {
		ExifReader[] faces = getFontStyles(family);
		if (faces == null || faces.length == 0) {
			return null;
		}
		for (ExifReader face : faces) {
			// Only the low two style bits are compared, and null slots are skipped.
			if (face != null && (face.getStyle() & 3) == (style & 3)) {
				return face;
			}
		}
		// With no exact match, the first slot is returned even if it is null.
		return faces[0];
	}

	/**
	 * The glyph count and style flags of the family's regular face (its first face when it has no
	 * regular one); null when the family is unknown.
	 */
	public final a.a.a.x5.b.a.paint.FontInfo getFontInfo(String family) {
		ExifReader face = faceFor(family, 0);
		return face == null ? null : new a.a.a.x5.b.a.paint.FontInfo(face.getNumGlyphs(), face.getStyle());
	}

	/**
	 * The design-unit metrics of a face. The registry keeps the faces as platform fonts, which do
	 * not give their hhea/head values, so this answers null and FontFamily measures with the
	 * platform's metrics.
	 */
	public final a.a.a.x5.b.a.paint.GlyphInfo getGlyphInfo(String family, int style) {
		return null;
	}
}
