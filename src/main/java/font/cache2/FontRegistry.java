package font.cache2;

import a.a.a.x5.b.a.paint.FontFamily;
import fenroro.FallbackHandle;
import fenroro.FontHandle;
import fenroro.FontSource;
import java.util.Locale;
import java.util.Map;
import metadata.reader.ExifReader;

public final class FontRegistry {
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
}
