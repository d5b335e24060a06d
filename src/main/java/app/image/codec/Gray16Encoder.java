package app.image.codec;

import app.imaging.ByteRectVisitor;
import a.a.a.x5.b.a.convert.ValueConverter;

public class Gray16Encoder extends PixelEncoder {

	public Gray16Encoder(ByteRectVisitor sink) {
		super(sink);
	}

	@Override
	protected final byte[] encode(final int[] b) {
		int n = b.length;
		// Writes 2 bytes per pixel, gray then alpha, which is the order Gray16Decoder.decode
		// reads. The weights sum to 1.0 and 0.5 rounds, so white gives 255.
		byte[] image = new byte[n << 1];
		for (int x = 0, j = 0; x < n; x++) {
			int pixel = b[x];
			int r = (pixel >> 16) & 0xFF;
			int g = (pixel >> 8) & 0xFF;
			int bl = pixel & 0xFF;
			// gray value, then alpha
			image[j] = ValueConverter.toByteByType(0.21 * r + 0.72 * g + 0.07 * bl + 0.5, 14);
			image[j + 1] = (byte) (b[x] >>> 24);
			j += 2;
		}
		return image;
	}

}
