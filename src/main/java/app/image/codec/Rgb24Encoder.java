/*
 * Writes each ARGB pixel as three bytes R, G, B and drops alpha; 0x80112233 becomes 11 22 33.
 */
package app.image.codec;

import app.imaging.ByteRectVisitor;

public class Rgb24Encoder extends PixelEncoder {

	public Rgb24Encoder(ByteRectVisitor sink) {
		super(sink);
	}

	@Override
	protected final byte[] encode(final int[] b) {
		byte[] image = new byte[b.length * 3];
		for (int j = 0, x = 0; j < b.length; j++) {
			image[x] = (byte) (b[j] >> 16);
			image[x + 1] = (byte) (b[j] >> 8);
			image[x + 2] = (byte) (b[j]);
			x += 3;
		}
		return image;
	}

}
