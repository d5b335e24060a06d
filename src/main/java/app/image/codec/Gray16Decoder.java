package app.image.codec;

import app.imaging.RowWriter;
import j2k.header.CodingParams;

public class Gray16Decoder extends PixelDecoder {

	public Gray16Decoder(RowWriter sink, CodingParams params) {
		super(sink, params);
	}

	@Override
	protected final int[] decode(final byte[] b) {
		// Takes 2 bytes per pixel, gray then alpha. The gray byte is copied into R, G and B.
		int[] image = new int[b.length >> 1];
		for (int x = 0, j = 0; x < b.length; x += 2) {
			// accessRAa
			image[j++] = ((b[x + 1] & 0xFF) << 24) | ((b[x] & 0xFF) << 16) | ((b[x] & 0xFF) << 8) | (b[x] & 0xFF);
		}
		return image;
	}

	@Override
	protected final long[] decode64(final byte[] b) {
		int n = b.length;
		// Takes 4 bytes per pixel. For example, 00 FF 12 34 gives 0x1234_00FF_00FF_00FF.
		long[] image64 = new long[b.length / 4];
		for (int x = 0, j = 0; x < n; x += 4) {
			// second 16-bit value goes to the top word, first to all three channels
			long b0 = (b[x] & 0xFF) << 8 | b[x + 1] & 0xFF;
			long b1 = (b[x + 2] & 0xFF) << 8 | b[x + 3] & 0xFF;
			image64[j++] = b1 << 48 | (b0 << 32 | b0 << 16 | b0);
		}
		return image64;
	}

}
