/*
 * Two independent helpers. createFont resolves a family through the loader's cache and falls back
 * to a plain font of that name. createAttributes maps style bits onto the standard java.awt
 * TextAttribute keys, working on a copy of the given map.
 */
package app.graphics.units;

import app.font.system.FontCacheBase;
import metadata.reader.ExifReader;

import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes platform fonts: a family at a size from a font loader's registry, and the font attributes
 * of a style (1 bold, 2 italic, 4 underline, 8 strikeout).
 */
public final class FontFactory {
	private FontFactory() {
	}

	/**
	 * A font of the family at the size: the first face the loader's registry holds for the family,
	 * else a plain font of that family name.
	 */
	public static ExifReader createFont(String family, float size, FontCacheBase loader) {
		// A null loader, a missing cache or an unknown family all lead to the fallback font on the
		// next line.
		ExifReader[] faces = loader != null && loader.getCache() != null ? loader.getCache().getFontStyles(family) : null;
		// Only the first cached face is taken, so this method never picks any other face of the
		// family.
		ExifReader base = faces != null && faces.length > 0 && faces[0] != null ? faces[0] : new ExifReader(family, 0, 1);
		return ExifReader.from(base.deriveFont(size));
	}

	/**
	 * A copy of the attributes with the style's weight and posture; with shapeOnly the underline
	 * and strikeout bits are left out, as they do not change the glyphs' shapes or metrics.
	 */
	public static Map createAttributes(Map attributes, int style, boolean shapeOnly) {
		// The caller's map is left unchanged, and a null map starts from empty.
		Map<Object, Object> result = new HashMap<Object, Object>();
		if (attributes != null) {
			result.putAll(attributes);
		}
		// Weight and posture are always written, so style 0 clears any bold or oblique setting
		// inherited from attributes.
		result.put(TextAttribute.WEIGHT, (style & 1) != 0 ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
		result.put(TextAttribute.POSTURE, (style & 2) != 0 ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
		if (!shapeOnly) {
			// Without bit 4, underline is set to -1 rather than removed, so any underline copied
			// from attributes is replaced.
			result.put(TextAttribute.UNDERLINE, (style & 4) != 0 ? TextAttribute.UNDERLINE_ON : Integer.valueOf(-1));
			// For example, style 9 gives bold weight, regular posture, no underline and
			// strikethrough on.
			result.put(TextAttribute.STRIKETHROUGH, (style & 8) != 0 ? TextAttribute.STRIKETHROUGH_ON : Boolean.FALSE);
		}
		return result;
	}
}
