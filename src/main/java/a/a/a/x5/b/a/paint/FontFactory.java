package a.a.a.x5.b.a.paint;

import font.fallback.FontUtil;

public final class FontFactory {
	/**
	 * Each call builds a new FontSpec; the family is read once when the class loads.
	 */
	public static FontSpec captionFont() {
		return new FontSpec(fontFamily, 11.0f, "CaptionFont");
	}

	public static FontSpec defaultFont() {
		// This is the only size below 11.
		return new FontSpec(fontFamily, 8.25f, "DefaultFont");
	}

	public static FontSpec iconTitleFont() {
		return new FontSpec(fontFamily, 11.0f, "IconTitleFont");
	}

	public static FontSpec menuFont() {
		return new FontSpec(fontFamily, 11.0f, "MenuFont");
	}

	public static FontSpec messageBoxFont() {
		return new FontSpec(fontFamily, 11.0f, "MessageBoxFont");
	}

	public static FontSpec smallCaptionFont() {
		return new FontSpec(fontFamily, 11.0f, "SmallCaptionFont");
	}

	public static FontSpec statusFont() {
		return new FontSpec(fontFamily, 11.0f, "StatusFont");
	}

	/**
	 * The tab stops a layout uses when no StringFormat gives any: one interval, repeated, of four
	 * times the font's size in the graphics' units.
	 */
	public static float[] tabStopsFor(GraphicsContext graphics, FontSpec font) {
		return new float[] { 4.0f * FontUtil.getSizeFor(font.getSize(), font.getUnit(), graphics) };
	}

	/**
	 * The font as this graphics draws it: same family, style and character set, with its size
	 * converted from the font's unit into the graphics' page unit. A font cannot be in Display
	 * units (1), so that page unit gives a Pixel (2) font, which has the same size.
	 */
	public static FontSpec toDeviceFont(GraphicsContext graphics, FontSpec font) {
		float size = FontUtil.getSizeFor(font.getSize(), font.getUnit(), graphics);
		return new FontSpec(font.getFontFamily(), size, font.getStyle(), graphics.getPageUnit() == 1 ? 2 : graphics.getPageUnit(), font.getGdiCharSet(), font.isGdiVertical());
	}

	/**
	 * The font to lay text out with under format: the same font, marked vertical when the format
	 * asks for vertical text. The text rendering hint is set on the graphics and leaves the font
	 * as it is.
	 */
	public static FontSpec withFormatAndHint(FontSpec font, StringFormat format, int hint) {
		boolean vertical = format != null && format.isDirectionVertical();
		if (!vertical || font.isGdiVertical()) {
			return font;
		}
		return new FontSpec(font.getFontFamily(), font.getSize(), font.getStyle(), font.getUnit(), font.getGdiCharSet(), true);
	}

	/**
	 * Whether the font's family cannot give the font's style, so another family must stand in.
	 */
	public static boolean needsSubstitution(FontSpec font) {
		FontFamily family = font.getFontFamily();
		return family == null || !family.supports(font.getStyle());
	}

	private static final String fontFamily =
		FontFamily.getDefaultFamily().getFamilyName();
}
