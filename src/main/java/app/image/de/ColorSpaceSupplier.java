package app.image.de;

import app.pdf.graphics.ColorInfo;

/**
 * The classes that implement this interface have access to a color space to be used when copying pixel data.
 */
public interface ColorSpaceSupplier {
	/**
	 * Provides a color space.
	 * @param hasAlpha Flag that indicates whether the color space contains an alpha channel.
	 * @return A suitable color space.
	 */
	ColorInfo getColorSpace2(boolean hasAlpha);
}
