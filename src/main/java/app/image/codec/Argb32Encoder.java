/*
 * Packs each ARGB int into four bytes in R, G, B, A order, the layout Argb32Decoder.decode reads
 * back.
 */
package app.image.codec;

import app.imaging.ByteRectVisitor;

public class Argb32Encoder extends PixelEncoder {

	public Argb32Encoder(ByteRectVisitor sink) {
		super(sink);
	}

	@Override
	protected final byte[] encode(final int[] b) {
		byte[] image = new byte[b.length << 2];
		for (int x = 0, j = 0; x < b.length; x++) {
			// accessRGBa8888
			// FF, RR, GG, BB -->
			// RR, GG, BB, FF
			image[j + 3] = (byte) (b[x] >>> 24);
			image[j + 0] = (byte) (b[x] >> 16);
			image[j + 1] = (byte) (b[x] >> 8);
			image[j + 2] = (byte) (b[x]);
			j += 4;
		}
		return image;
	}

}
