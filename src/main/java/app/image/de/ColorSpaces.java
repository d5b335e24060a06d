/*
 * Creates one CustomColorSpace on the first getCmykSpace call and returns that same instance
 * afterwards; the method is synchronized so concurrent first calls never create two.
 */
package app.image.de;

import a.a.a.x5.b.a.paint.CustomColorSpace;

import java.awt.color.ColorSpace;

/**
 * The colour spaces the unlockers convert through: the library's CMYK space (CustomColorSpace),
 * made once and shared.
 */
public final class ColorSpaces {
	private static ColorSpace cmyk;

	private ColorSpaces() {
	}

	public static synchronized ColorSpace getCmykSpace() {
		if (cmyk == null)
			cmyk = new CustomColorSpace();
		return cmyk;
	}
}
