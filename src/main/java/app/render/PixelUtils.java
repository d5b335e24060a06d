/*
 * Copies the whole image into pixels with the width as row stride, so pixel (x, y) lands at index
 * y * width + x.
 */
package app.render;

import a.a.a.x5.b.a.paint.Bitmap2;
import java.awt.image.BufferedImage;

/**
 * Reads a bitmap's pixels as 32-bit ARGB values.
 */
public final class PixelUtils {
	private PixelUtils() {
	}

	/** Fills pixels (at least width × height entries) with the bitmap's rows, top to bottom. */
	public static void readPixels(Bitmap2 bitmap, int[] pixels) {
		BufferedImage image = bitmap.getBufferedImage();
		image.getRGB(0, 0, image.getWidth(), image.getHeight(), pixels, 0, image.getWidth());
	}
}
