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
		return new float[] { 4.0f * FontUtil.getSizeFor(font.getSize(), font.getFlags(), graphics) };
	}

	private static final String fontFamily =
		FontFamily.getDefaultFamily().getFamilyName();
}
