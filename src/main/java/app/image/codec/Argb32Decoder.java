/*
 * Unpacks interleaved RGBA bytes into packed pixels: 8-bit samples into ARGB ints, or 16-bit
 * big-endian samples into 64-bit words with alpha in the top 16 bits.
 */
package app.image.codec;

import app.imaging.RowWriter;
import j2k.header.CodingParams;

public class Argb32Decoder extends PixelDecoder {

	public Argb32Decoder(RowWriter sink, CodingParams params) {
		super(sink, params);
	}

	@Override
	protected final int[] decode(final byte[] b) {
		// Each four bytes give one pixel, and the fourth byte becomes alpha; bytes 11 22 33 44
		// become 0x44112233.
		int[] image = new int[b.length / 4];
		for (int x = 0, j = 0; x < b.length; x += 4) {
			// accessRGBa8888
			// 00 01 02 03
			// INT_ARGB et BufferedImage.TYPE_INT_ARGB
			image[j++] = ((b[x + 3] & 0xFF) << 24) | ((b[x] & 0xFF) << 16) | ((b[x + 1] & 0xFF) << 8) | (b[x + 2] & 0xFF);
		}
		return image;
	}

	@Override
	protected final long[] decode64(final byte[] b) {
		int n = b.length;
		long[] image64 = new long[b.length / 8];
		for (int x = 0, j = 0; x < n; x += 8) {
			// 00 01 02 03 04 05 06 07
			long b0 = (b[x] & 0xFFL) << 8 | b[x + 1] & 0xFFL;
			long b1 = (b[x + 2] & 0xFFL) << 8 | b[x + 3] & 0xFFL;
			long b2 = (b[x + 4] & 0xFFL) << 8 | b[x + 5] & 0xFFL;
			long b3 = (b[x + 6] & 0xFFL) << 8 | b[x + 7] & 0xFFL;
			// The fourth sample moves to the top; samples 0001 0002 0003 0004 give
			// 0x0004_0001_0002_0003.
			image64[j++] = b3 << 48 | (b0 << 32 | b1 << 16 | b2);
		}
		return image64;
	}

}
