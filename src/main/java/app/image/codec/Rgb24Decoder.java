/*
 * Unpacks interleaved RGB samples into opaque pixels: three bytes per ARGB int, or six bytes
 * holding three big-endian 16-bit samples per 64-bit pixel.
 */
package app.image.codec;

import app.imaging.RowWriter;
import j2k.header.CodingParams;

public class Rgb24Decoder extends PixelDecoder {

	public Rgb24Decoder(RowWriter sink, CodingParams params) {
		super(sink, params);
	}

	@Override
	protected final int[] decode(final byte[] b) {
		int[] image = new int[b.length / 3];
		// Bytes 11 22 33 become 0xFF112233.
		for (int x = 0, j = 0, n = b.length; x < n; x += 3) {
			// argb32
			image[j++] = (0xFF000000 | ((b[x] & 0xFF) << 16) | ((b[x + 1] & 0xFF) << 8) | (b[x + 2] & 0xFF));
		}
		return image;
	}

	@Override
	protected final long[] decode64(final byte[] b) {
		int n = b.length;
		// Six bytes per pixel; samples 0001 0002 0003 give 0xFFFF_0001_0002_0003.
		long[] image64 = new long[b.length / 6];
		for (int x = 0, j = 0; x < n; x += 6) {
			// three 16-bit samples, opaque 16-bit alpha
			image64[j++] = 0xFFFF000000000000L | ((b[x] & 0xFFL) << 8 | (b[x + 1] & 0xFFL)) << 32
					| ((b[x + 2] & 0xFFL) << 8 | (b[x + 3] & 0xFFL)) << 16 | ((b[x + 4] & 0xFFL) << 8 | (b[x + 5] & 0xFFL));
		}
		return image64;
	}

}
