/*
 * Resolves a family name and a style to a font face through a fixed fallback chain and wraps the
 * result in TextMetrics for the requested size. Subclasses supply the three lookup methods.
 */
package app.font;

import a.a.a.x5.b.a.array.StringUtils;
import app.draw.style.TextMetrics;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.paint.ColorConverter;
import app.util.BinaryUtils;
import app.fax.tasks.BitFlags;

public abstract class FontResolver {
	/**
	 * Tries the requested family, then defFamily when it is non-empty, then the default face for
	 * the style, then any face. It throws only when all of these return null, naming the family
	 * and the style flags formatted by name.
	 */
	public FontFace resolveFace(String familyName, int style, String defFamily) {
		FontFace res;
		res = findFace(familyName, style);
		if ((res == null) && BinaryUtils.isNonEmpty(defFamily)) {
			res = findFace(defFamily, style);
		}
		if (res == null) {
			res = findDefaultFace(style);
		}
		if (res == null) {
			res = findAnyFace();
		}
		if (res == null) {
			throw new InvalidStateException(StringUtils.formatMessage("Required font '{0}' style '{1}' cannot be loaded. Cannot find any fonts installed on the system.", familyName, BitFlags.formatFlags(ColorConverter.class, style)));
		}
		return res;
	}

	public abstract FontFace findFace(String family, int style);

	abstract FontFace findDefaultFace(int style);

	abstract FontFace findAnyFace();

	/**
	 * Every create and getFont variant ends in resolveFace, so each either returns metrics for
	 * some face or throws InvalidStateException.
	 */
	public TextMetrics createFont(String familyName, float size, int style) {
		return createFontWithFallback(familyName, size, style, null);
	}

	/** createFont under the name its other callers use. */
	public TextMetrics getFont(String familyName, float size, int style) {
		return createFont(familyName, size, style);
	}

	/** createFontWithFlags under the name its other callers use. */
	public TextMetrics getFont(String familyName, float size, int style, int flags) {
		return createFontWithFlags(familyName, size, style, flags);
	}

	public TextMetrics createFontWithFlags(String familyName, float size, int style, int flags)
	{
		return createFontWithFallbackFlags(familyName, size, style, null, flags);
	}

	public TextMetrics createFontWithFallback(String familyName, float size, int style, String defFamilyName) {
		return new TextMetrics(size, style, resolveFace(familyName, style, defFamilyName));
	}

	public TextMetrics createFontWithFallbackFlags(String familyName, float size, int style, String defFamilyName, int flags)
	{
		return new TextMetrics(size, style, resolveFace(familyName, style, defFamilyName), flags);
	}
}
