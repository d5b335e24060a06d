/*
 * Expands gray samples into opaque pixels: one byte per ARGB int, or two big-endian bytes per
 * 64-bit pixel with alpha 0xFFFF.
 */
package app.image.codec;

import app.imaging.RowWriter;
import j2k.header.CodingParams;

public class Gray8Decoder extends PixelDecoder {

	public Gray8Decoder(RowWriter sink, CodingParams params) {
		super(sink, params);
	}

	@Override
	protected final int[] decode(final byte[] b) {
		int[] image = new int[b.length];
		// The gray byte is copied into all three channels; byte 0x80 becomes 0xFF808080.
		for (int x = 0; x < b.length; x++) {
			// gray byte into all three channels, opaque
			image[x] = 0xFF000000 | ((b[x] & 0xFF) << 16) | ((b[x] & 0xFF) << 8) | (b[x] & 0xFF);
		}
		return image;
	}

	@Override
	protected final long[] decode64(final byte[] b) {
		int n = b.length;
		long[] image64 = new long[b.length / 2];
		for (int x = 0, j = 0; x < n; x += 2) {
			// 16-bit gray into all three channels, opaque
			long b0 = (b[x] & 0xFF) << 8 | b[x + 1] & 0xFF;
			// Bytes 12 34 give 0xFFFF_1234_1234_1234.
			image64[j++] = b0 | (0xFFFF_0000_0000_0000L | b0 << 32 | b0 << 16);
		}
		return image64;
	}

}
