package a.a.a.x5.b.a.paint;

import metadata.reader.ExifReader;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import font.fallback.FontUtil;
import font.fallback.GenericFonts;
import app.font.system.FontCacheBase;
import app.font.system.SystemFontCollection;
import app.graphics.units.FontFactory;

import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a font family
 */
public final class FontFamily implements Cloneable
{
	/**
	 * The default font source when FontSettings provides no loader.
	 */
	private static final SystemFontCollection systemFonts = new SystemFontCollection();
	/**
	 * Used only to obtain FontMetrics for derived fonts.
	 */
	private static final Container metricsComponent = new Container();
	private static final FontFamily FAMILY_INDEX_2;
	private static final FontFamily FAMILY_INDEX_1;
	private static final FontFamily FAMILY_INDEX_0;

	/**
	 * The generic families are resolved once at class load; getDefaultFamily hands out clones of
	 * FAMILY_INDEX_1.
	 */
	static
	{
		FAMILY_INDEX_2 = GenericFonts.getGenericFont(2);
		FAMILY_INDEX_1 = GenericFonts.getGenericFont(1);
		FAMILY_INDEX_0 = GenericFonts.getGenericFont(0);
	}

	/**
	 * Per-instance caches keyed by style. Object.clone is shallow, so clones share these maps.
	 */
	private Map<Integer, FontMetrics> awtMetricsCache = new HashMap<Integer, FontMetrics>();
	private Map<Integer, GlyphInfo> glyphInfoCache = new HashMap<Integer, GlyphInfo>();
	private FontCacheBase fontSource;
	private String familyName;
	private boolean generic;
	private ExifReader[] fontFaces;

	/**
	 * @param name Family name
	 */
	public FontFamily(String name)
	{
		this(name, null);
	}

	/**
	 * @param name Family name
	 * @param fontSource Font source, or null for the default one
	 */
	public FontFamily(String name, FontCacheBase fontSource)
	{
		init(name, fontSource);
	}

	private void init(String name, FontCacheBase fontSource)
	{
		if (name == null)
		{
			throw new NullArgumentException("name");
		}

		this.fontSource = fontSource == null ? ValueConverter.firstNonNull(FontUtil.getFontLoader(), systemFonts) : fontSource;

		ExifReader[] faces = null;
		String family = name;
		// Follow fallback names until faces are found or no other fallback exists
		do
		{
			faces = this.fontSource.getCache().getFontStyles(family);

			if (faces == null)
			{
				String familyLookup = app.imaging.FontFactory.resolveFallback(family);

				if (family.equals(familyLookup))
				{
					break;
				}

				family = familyLookup;
			}
		}
		while (faces == null);

		if (faces == null)
		{
			// Reports the last name tried, which may be a fallback rather than the requested name.
			throw new ArgumentException(StringUtil.formatMessage("FontFamily '{0}' not found", family), family);
		}

		// The regular face at index 0 is required, because getFaceForStyle falls back to it.
		if (faces[0] == null)
		{
			throw new ArgumentException(StringUtil.formatMessage("FontFamily '{0}' not supported", family), family);
		}

		this.fontFaces = faces;

		// The name comes from the face found, so it may differ from the requested name in case or
		// through a fallback.
		this.familyName = faces[0].getFamily();

		String familyNameLower = this.familyName.toLowerCase();

		// The Java logical font names, matched without regard to case.
		this.generic = "sansserif".equals(familyNameLower) ||
			"serif".equals(familyNameLower) ||
			"monospaced".equals(familyNameLower) ||
			"dialog".equals(familyNameLower) ||
			"dialoginput".equals(familyNameLower);
	}

	/**
	 * Generic families answer through supports. Others need glyph info, or font info that has
	 * glyphs and style flags 0.
	 */
	public final boolean canDisplay(int charCode)
	{
		if (generic)
		{
			return supports(charCode);
		}

		GlyphInfo glyphInfo = getGlyphInfo(charCode);
		boolean result = glyphInfo != null;

		if (!result)
		{
			FontInfo info = this.fontSource.getCache().getFontInfo(getFamilyName());
			if (info != null && info.getGlyphCount() != 0)
			{
				if (info.getStyleFlags() == 0)
				{
					result = true;
				}
				else
				{
					return result;
				}
			}
			else
			{
				result = supports(charCode);
			}
		}

		return result;
	}

	final ExifReader getFaceForStyle(int style)
	{
		// The two low style bits select one of four faces; a missing face falls back to regular.
		ExifReader face = this.fontFaces[style & 3];

		if (face == null)
		{
			face = this.fontFaces[0];
		}

		return face;
	}

	private FontMetrics getAwtMetrics(int style)
	{
		FontMetrics metrics;

		if (this.awtMetricsCache.containsKey(style))
		{
			metrics = this.awtMetricsCache.get(style);
		}
		else
		{
			ExifReader face = getFaceForStyle(style);
			Map attributes = FontFactory.createAttributes(face.getAttributes(), style, true);
			// Metrics are built at twice the units per em, and the metric getters halve them with
			// >> 1. For example, 2048 units gives a size of 4096.
			attributes.put(TextAttribute.SIZE, (float)(getUnitsPerEm(style) << 1));
			metrics = metricsComponent.getFontMetrics((ExifReader)(Object)face.deriveFont(attributes));

			this.awtMetricsCache.put(style, metrics);
		}

		return metrics;
	}

	/**
	 * Clones this instance
	 */
	private Object cloneValue()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns all fonts available in the system
	 */
	public static FontFamily[] getAllFamilies()
	{
		FontFamily[] result = systemFonts.getFamilies();

		return result;
	}

	public final int getAscent(int style)
	{
		GlyphInfo glyphInfo = getGlyphInfo(style);

		if (glyphInfo == null)
		{
			return getAwtAscent(style);
		}

		return glyphInfo.getAscent();
	}

	/**
	 * @param style Style
	 * @return Ascent units of font family (by AWT lib)
	 */
	public final int getAwtAscent(int style)
	{
		int ascent = getAwtMetrics(style).getAscent() >> 1;

		return ascent;
	}

	/**
	 * @param style Style
	 * @return Descent units of font family
	 */
	public final int getDescent(int style)
	{
		GlyphInfo glyphInfo = getGlyphInfo(style);

		if (glyphInfo == null)
		{
			return getAwtMetrics(style).getDescent() >> 1;
		}

		return glyphInfo.getDescent();
	}

	/**
	 * Returns a copy of the default FontFamily
	 */
	public static FontFamily getDefaultFamily()
	{
		// Returns a clone so that callers never hold the shared static instance.
		return (FontFamily)FAMILY_INDEX_1.cloneValue();
	}

	/**
	 * @param style Style
	 * @return Glyph info, or null if the font source has none
	 */
	/**
	 * The font data of the style, or null when the font source has none.
	 */
	public final GlyphInfo lookup(int style)
	{
		return getGlyphInfo(style);
	}

	/**
	 * @param style Style
	 * @return Glyph info, or null if the font source has none (lookup is the same)
	 */
	public final GlyphInfo getGlyphInfo(int style)
	{
		GlyphInfo glyphInfo = glyphInfoCache.get(style);

		if (glyphInfo == null)
		{
			glyphInfo = this.fontSource.getCache().getGlyphInfo(getFamilyName(), style);
			glyphInfoCache.put(style, glyphInfo);
		}

		return glyphInfo;
	}

	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if (!(obj instanceof FontFamily))
		{
			return false;
		}

		FontFamily font = (FontFamily)obj;
		// Names compare without regard to case; hashCode lowercases to stay consistent with this.
		int res = StringUtil.compareCurrent(getFamilyName(), font.getFamilyName(), true);

		return res == 0;
	}

	/**
	 * @see Object#hashCode()
	 */
	@Override
	public final int hashCode()
	{
		return getFamilyName().toLowerCase().hashCode();
	}

	public final int getHeight(int style)
	{
		GlyphInfo glyphInfo = getGlyphInfo(style);

		if (glyphInfo == null)
		{
			return getAwtMetrics(style).getHeight() >> 1;
		}

		return glyphInfo.getHeight();
	}

	/**
	 * @return Family name
	 */
	public final String getFamilyName()
	{
		return this.familyName;
	}

	/**
	 * @param style Style
	 * @return Units per em for this font family
	 */
	public final int getUnitsPerEm(int style)
	{
		GlyphInfo glyphInfo = getGlyphInfo(style);
		// 2048 is used when the font source has no glyph info.
		return glyphInfo == null ? 2048 : glyphInfo.getUnitsPerEm();
	}

	public final void reset()
	{
	}

	/**
	 * @param style Font style
	 * @return Whether a face is available for the specified style
	 */
	public final boolean supports(int style)
	{
		return getFaceForStyle(style) != null;
	}

	/**
	 * @see Object#toString()
	 */
	@Override
	public final String toString()
	{
		String result = StringUtil.formatMessage("[{0}: Name={1}]", FontFamily.class.getName(), getFamilyName());
		return result;
	}
}
