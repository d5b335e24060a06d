/*
 * Reduces each ARGB pixel to one gray byte from weighted red, green and blue; alpha is dropped.
 */
package app.image.codec;

import app.imaging.ByteRectVisitor;
import a.a.a.x5.b.a.convert.ValueConverter;

public class GrayEncoder extends PixelEncoder {

	public GrayEncoder(ByteRectVisitor sink) {
		super(sink);
	}

	@Override
	protected final byte[] encode(final int[] b) {
		byte[] image = new byte[b.length];
		for (int j = 0; j < b.length; j++) {
			int pixel = b[j];
			int r = (pixel >> 16) & 0xFF;
			int g = (pixel >> 8) & 0xFF;
			int bl = pixel & 0xFF;
			// The weights sum to 1.0; pure red at 255 gives 54.05 before conversion.
			image[j] = ValueConverter.toByteByType(0.21 * r + 0.72 * g + 0.07 * bl + 0.5, 14);
		}
		return image;
	}

}
