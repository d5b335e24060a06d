/*
 * Converts a buffer of packed ARGB ints into a four-plane PixelBuffer. Plane 0 gets one value per
 * pixel from toLuma. Planes 1 and 2 get one value per 2x2 block from chromaRedFromRgb and
 * chromaBlueFromRgb. Plane 3 receives alpha copied by collectAlpha, but only when some pixel is
 * not fully opaque. convert must run first: it sets the static width, height and encoder that
 * every helper reads, and it builds the shared gamma tables once. Rows are processed in pairs, and
 * blocks with mixed alpha in a translucent pair are averaged with alpha weights.
 */
package app.image.buffer;

import xmp.error.XmpBadValueException;
import a.a.a.x5.b.a.array.MathOps;
import app.image.codec2.ByteUtils;
import app.convert.EncodingException;
import app.debug.Log2;
import app.image.encoder.DitherTable;
import app.threadflag.ThreadFlag;

/**
 * Converts bitmap to computed pixel buffer.
 */
public final class PixelConverter {

	/** Current width */
	private static int width;

	/** Current height */
	private static int height;

	/** If gamma tables are ready */
	private static boolean gammaReady;

	/** Gamma to linear table */
	private static final short gammaTable[] = new short[256];

	/** Linear to gamma table */
	private static final int linearTable[] = new int[33];

	/** Target buffer */
	private static PixelBuffer encoder;

    public static PixelBuffer convert(int data[], int w, int h, float dither) {

    	final int size = data.length;

    	boolean translucent = false;

    	/* Look for any pixel that is not fully opaque */
    	for (int i = 0; i < size; ++i) {
    		// A pixel counts as translucent when its top byte is anything but 0xff; one such pixel
    		// sets the flag for the whole image and ends the scan, and an empty array leaves it
    		// false.
    		if ((data[i] & 0xff000000) != 0xff000000) {
    			translucent = true;
    			break;
    		}
    	}

		// The helpers read these statics and encoder instead of taking parameters, so they hold
		// the values of the latest convert call.
		width = w;
		height = h;

    	(encoder = new PixelBuffer()).allocate(width, height, 1);

    	encoder.setTransparent(translucent);

		/* Optional dithering */
		DitherTable dithering = dither > 0 ? new DitherTable(dither) : null;

		// The flag, if any, is polled once per row pair below; when it is set, conversion stops
		// with an exception and the partly filled buffer is not returned.
		ThreadFlag flag = ThreadFlag.forCurrentThread();

		// Both tables are static and filled on the first call only; later calls reuse them.
		if (!gammaReady) {
			/* Initialize gamma table */
			for (int i = 0; i <= 255; ++i) {
				// Maps 8-bit values onto a 0..4095 scale through the power 0.8: i = 0 gives 0 and
				// i = 255 gives 4095.
				gammaTable[i] = (short)(MathOps.pow(i * 0.00392156862745098,
						0.8) * 4095.0 + 0.5);
			}

			/* Initialize reverse gamma table */
			for (int i = 0; i <= 32; ++i) {
				// The reverse table has 33 entries, running from 0 at index 0 to 255 at index 32,
				// so linearToGamma can interpolate between neighbours.
				linearTable[i] = (int)(MathOps.pow(i * 0.03125763125763126,
						1.25) *
					255.0 + 0.5);
			}

			gammaReady = true;
		}

		int uvOffset = 0;
		int uvAlphaOffset = 0;
		int yOffset = 0;
		int aOffset = 0;

		final int yScan = encoder.getStrides()[0];
		final int aScan = encoder.getStrides()[3];
		final int uvScan = encoder.getStrides()[1];
		final int uvAlphaScan = encoder.getStrides()[2];

		// Each pass consumes two source rows and writes two luma rows and two alpha rows but one
		// row of each chroma plane. The luma and alpha offsets therefore step by two strides and
		// the chroma offsets by one. With height 5, two passes run and the last row is left to the
		// odd-height branch.
		for (int y = 0, n = height >> 1; y < n; ++y, yOffset += yScan * 2,
				aOffset += aScan * 2, uvOffset += uvScan, uvAlphaOffset += uvAlphaScan) {

			if (flag != null && flag.isSet()) {
				throw new XmpBadValueException("The operation has been interrupted.");
			}

			int row = y * 2 * width;

			convertRowLuma(data, row, yOffset, dithering);
			convertRowLuma(data, row + width, yOffset + yScan, dithering);

			/* Alpha is checked per row pair, the image flag stays as is */
			boolean rowTranslucent = translucent;

			if (translucent) {
				// collectAlpha copies the pair's alpha into plane 3 and reports whether all of it
				// is 0xff; an opaque pair in a translucent image then takes the unweighted
				// averaging path.
				rowTranslucent &= !collectAlpha(data, row, width, width, 2, aOffset);
			}

			if (rowTranslucent) {
				convertRowsChroma(data, row, uvOffset, uvAlphaOffset, dithering);
			} else {
				convertRowsToUv(data, row, uvOffset, uvAlphaOffset, dithering);
			}
		}

		// For an odd height the last row has no partner, and the chroma helpers detect that no row
		// lies below it; clearing translucent here affects only this row, as nothing after it
		// reads the flag.
		if ((height & 0x1) != 0) {

			/* Height is odd, using only first row */

			int row = (height >> 1) * 2 * width;

			convertRowLuma(data, row, yOffset, dithering);

			if (translucent) {
				translucent &= !collectAlpha(data, row, 0, width, 1, aOffset);
			}

			if (translucent) {
				convertRowsChroma(data, row, uvOffset, uvAlphaOffset, dithering);
			} else {
				convertRowsToUv(data, row, uvOffset, uvAlphaOffset, dithering);
			}
		}

		return encoder;
	}

    private static byte toLuma(byte r, byte g, byte b, int round) {

		// Weights r, g and b in 16-bit fixed point, with 16 << 16 lifting the floor. Without
		// dithering, black gives (32768 + 1048576) >> 16 = 16, and white gives (255 * 56318 +
		// 32768 + 1048576) >> 16 = 235.
		return (byte) (((r & 0xff) * 16839 +
			(g & 0xff) * 33059 + (b & 0xff) * 6420 + round + (16 << 16)) >> 16);
	}

	private static int averagePair(byte r, byte g) {

		// Two gamma values sum to at most 8190, and the shift of 1 doubles this to the 0..16380
		// range that averageQuad produces, so both results share one scale.
		return linearToGamma(gammaTable[r & 0xff] + gammaTable[g & 0xff], 1);
	}

	private static int averageQuad(byte r, byte g, byte b, byte a) {

		// Four gamma values sum to at most 16380, which linearToGamma maps back to about four
		// times the mean 8-bit value: four pixels of 255 give 1020.
		return linearToGamma(gammaTable[r & 0xff] + gammaTable[g & 0xff] +
			gammaTable[b & 0xff] + gammaTable[a & 0xff], 0);
	}

	private static int weightedChroma(byte r,
			byte g,
			byte b,
			byte a,
			byte wr,
			byte wg,
			byte wb,
			byte wa,
			int alpha) {

		// Each gamma value is weighted by its pixel's alpha, so a fully transparent pixel adds
		// nothing; the alphaWeights entry for the total alpha then rescales the sum before
		// linearToGamma.
		final int wVal = (wr & 0xff) * gammaTable[r & 0xff] +
			(wg & 0xff) * gammaTable[g & 0xff] +
			(wb & 0xff) * gammaTable[b & 0xff] +
			(wa & 0xff) * gammaTable[a & 0xff];

		// The total alpha indexes alphaWeights, so it must lie in 1..1020; callers use plain
		// averaging for 0 and for the fully opaque total.
		Log2.requireTrueMessage(alpha > 0 && alpha <= 255 * 4, "TotalA value is not included in the set limit");

		return linearToGamma(wVal * CoefTables.alphaWeights[alpha] >> 17, 0);
	}

	private static int sumPair(byte a, byte b) {

		return (a & 0xff) + (b & 0xff);
	}

	private static int linearToGamma(int rgb, int shift) {

		// Splits the input into a table index (the bits above 9) and a 9-bit fraction, then blends
		// neighbouring linearTable entries with weights summing to 512. The +64 and >> 7 round the
		// result and leave it at four times the table scale. For 16380: pos = 31 and frac = 508,
		// giving (245 * 4 + 255 * 508 + 64) >> 7 = 1020.
		int pos = (rgb << shift) >> 9;
		int frac = (rgb << shift) & 0x1ff;
		int val = linearTable[pos] * (512 - frac) +
			linearTable[pos + 1] * frac;

		if (pos + 1 >= linearTable.length) {
			throw new EncodingException("Liner to Gamma, error tabPos.");
		}

		/* Rounded */
		val += 64;
		return val >> 7;
	}

	private static int clampRound(int x, int round)
	{
		// Adds the rounding term and an offset of 128, drops 18 fractional bits, then clamps
		// anything outside 0..255.
		x = (x + round + (128 << 18)) >> 18;

		if ((x & ~0xff) == 0) {
			return x;
		} else if (x < 0) {
			return 0;
		} else {
			return 255;
		}
	}

	private static int chromaRedFromRgb(int r, int g, int b, int round) {

		// The three weights here, and those in chromaBlueFromRgb, each sum to zero. Any gray input
		// therefore yields just the offset: with default rounding, (0 + 131072 + (128 << 18)) >>
		// 18 = 128.
		return clampRound(r * -9719 - g * 19081 + b * 28800, round);
	}

	private static int chromaBlueFromRgb(int r, int g, int b, int round) {

		return clampRound(r * 28800 - g * 24116 - b * 4684, round);
	}

	private static int chromaRedFromRgb(int r,
			int g,
			int b,
			DitherTable dithering) {

		// Without dithering, the rounding term is (128 << 1) << 9 = 131072, half of the 2^18
		// divisor in clampRound; otherwise the dither table supplies it.
		return chromaRedFromRgb(r, g, b, dithering == null ? (128 << 1) << 9 :
			dithering.sample(16 + 2));
	}

	private static int chromaBlueFromRgb(int r,
			int g,
			int b,
			DitherTable dithering) {

		return chromaBlueFromRgb(r, g, b, dithering == null ? (128 << 1) << 9 :
			dithering.sample(16 + 2));
	}

	private static void convertRowsChroma(int data[],
			int row,
			int uvOffset,
			int uvAlphaOffset,
			DitherTable dithering) {

		int limit = width >> 1;
		final byte dummy[] = new byte[4];
		byte c00[] = null;
		byte c01[] = null;
		byte c10[] = null;
		byte c11[] = null;

		final byte uv[] = encoder.getPlanes()[1];
		final byte uvAlpha[] = encoder.getPlanes()[2];

		for (int i = 0; i < limit; ++i, row += 2, ++uvOffset, ++uvAlphaOffset) {

			// Each block reads the pixels at row and row + 1 and the two below them at row +
			// width; byte 0 serves as alpha and bytes 1 to 3 as the color channels.
			c00 = ByteUtils.toBytes32BigEndian(data[row]);
			c01 = ByteUtils.toBytes32BigEndian(data[row + 1]);

			// The row below is missing only for the last row of an odd height, where row + width
			// reaches data.length.
			if (data.length > row + width) {

				c10 = ByteUtils.toBytes32BigEndian(data[row + width]);
				c11 = ByteUtils.toBytes32BigEndian(data[row + width + 1]);

			} else {

				// A missing row becomes two all-zero pixels, which carry zero weight in the
				// alpha-weighted path.
				c11 = c10 = dummy;
			}

			byte a00 = c00[0];
			byte a01 = c01[0];
			byte a10 = c10[0];
			byte a11 = c11[0];

			int r;
			int g;
			int b;

			// A total of 1020 (all opaque) or 0 (all transparent) means equal weights, so plain
			// averaging is used; any total between them is alpha-weighted.
			final int totalA = sumPair(a00, a01) + sumPair(a10, a11);

			/* all four pixels are fully opaque or fully transparent */
			if (totalA == 255 * 4 || totalA == 0)
			{
				r = averageQuad(c00[1], c01[1], c10[1], c11[1]);
				g = averageQuad(c00[2], c01[2], c10[2], c11[2]);
				b = averageQuad(c00[3], c01[3], c10[3], c11[3]);
			}
			else
			{
				r = weightedChroma(c00[1], c01[1], c10[1],
					c11[1], c00[0], c01[0], c10[0], c11[0], totalA);
				g = weightedChroma(c00[2], c01[2], c10[2],
					c11[2], c00[0], c01[0], c10[0], c11[0], totalA);
				b = weightedChroma(c00[3], c01[3], c10[3],
					c11[3], c00[0], c01[0], c10[0], c11[0], totalA);
			}

			uv[uvOffset] = (byte) chromaRedFromRgb(r, g, b, dithering);
			uvAlpha[uvAlphaOffset] = (byte) chromaBlueFromRgb(r, g, b, dithering);
		}

		// For an odd width the last column forms a block of one pixel per row, and row already
		// points at that pixel after the loop.
		if ((width & 0x01) != 0) {

			/* Width is odd */

			c00 = ByteUtils.toBytes32BigEndian(data[row]);
			c10 = data.length > row + width ? ByteUtils.toBytes32BigEndian(data[row + width]) : dummy;

			byte a00 = c00[0];
			byte a10 = c10[0];

			// Each pixel is passed twice to the four-input helper, so doubling totalA keeps the
			// weight index equal to the total of all four inputs.
			final int totalA = sumPair(a00, a10);

			int r;
			int g;
			int b;

			if (totalA == 255 * 2 || totalA == 0)
			{
				/* Both pixels are fully opaque or fully transparent */
				r = averagePair(c00[1], c10[1]);
				g = averagePair(c00[2], c10[2]);
				b = averagePair(c00[3], c10[3]);
			}
			else
			{
				/* Pixels are weighted by their alpha */
				r = weightedChroma(c00[1], c00[1], c10[1],
					c10[1], a00, a00, a10, a10, totalA * 2);
				g = weightedChroma(c00[2], c00[2], c10[2],
					c10[2], a00, a00, a10, a10, totalA * 2);
				b = weightedChroma(c00[3], c00[3], c10[3],
					c10[3], a00, a00, a10, a10, totalA * 2);
			}

			uv[uvOffset] = (byte) chromaRedFromRgb(r, g, b, dithering);
			uvAlpha[uvAlphaOffset] = (byte) chromaBlueFromRgb(r, g, b, dithering);
		}
	}

	private static void convertRowsToUv(int data[],
			int row,
			int uvOffset,
			int uvAlphaOffset,
			DitherTable dithering) {

		int limit = width >> 1;
		final byte dummy[] = new byte[4];
		byte c00[] = null;
		byte c01[];
		byte c10[] = null;
		byte c11[];

		final byte uv[] = encoder.getPlanes()[1];
		final byte uvAlpha[] = encoder.getPlanes()[2];

		for (int i = 0; i < limit; ++i, row += 2, ++uvOffset, ++uvAlphaOffset) {

			c00 = ByteUtils.toBytes32BigEndian(data[row]);
			c01 = ByteUtils.toBytes32BigEndian(data[row + 1]);

			if (data.length > row + width) {

				c10 = ByteUtils.toBytes32BigEndian(data[row + width]);
				c11 = ByteUtils.toBytes32BigEndian(data[row + width + 1]);

			} else {

				// With no row below, the top pair is reused, so the block average equals the
				// average of those two pixels.
				c10 = c00;
				c11 = c01;
			}

			int r;
			int g;
			int b;

			r = averageQuad(c00[1], c01[1], c10[1], c11[1]);
			g = averageQuad(c00[2], c01[2], c10[2], c11[2]);
			b = averageQuad(c00[3], c01[3], c10[3], c11[3]);

			uv[uvOffset] = (byte) chromaRedFromRgb(r, g, b, dithering);
			uvAlpha[uvAlphaOffset] = (byte) chromaBlueFromRgb(r, g, b, dithering);
		}

		if ((width & 0x01) != 0) {

			/* Width is odd */

			c00 = ByteUtils.toBytes32BigEndian(data[row]);
			// The same reuse applies to a lone last-column pixel: averagePair then returns about
			// four times that pixel's own value.
			c10 = data.length > row + width ? ByteUtils.toBytes32BigEndian(data[row + width]) : c00;

			if (c00 == null) {
				throw new EncodingException("ConvertRowsToUv assign pixel error!");
			}

			int r;
			int g;
			int b;

			r = averagePair(c00[1], c10[1]);
			g = averagePair(c00[2], c10[2]);
			b = averagePair(c00[3], c10[3]);

			uv[uvOffset] = (byte) chromaRedFromRgb(r, g, b, dithering);
			uvAlpha[uvAlphaOffset] = (byte) chromaBlueFromRgb(r, g, b, dithering);
		}
	}

	private static void convertRowLuma(int data[],
			int row,
			int offset,
			DitherTable dithering) {

		final int rowSize = encoder.getWidth();
		final byte y[] = encoder.getPlanes()[0];

		// Reads rowSize pixels starting at row, which the caller sets to the start of a source
		// row; offset selects the destination row in plane 0.
		for (int i = 0; i < rowSize; ++i, ++row) {

			final byte c[] = ByteUtils.toBytes32BigEndian(data[row]);

			// The default rounding (128 << 1) << 7 = 32768 is half of the 2^16 divisor in toLuma;
			// a dither table replaces it per pixel.
			y[offset + i] = toLuma(c[1], c[2], c[3], dithering == null ?
				(128 << 1) << 7 : dithering.sample(16));
		}
	}

	private static boolean collectAlpha(int data[],
			int row,
			int nextRow,
			int w,
			int rows,
			int offset) {

		final byte alpha[] = encoder.getPlanes()[3];
		final int scan = encoder.getStrides()[3];

		// a starts at 0xff and is ANDed with every alpha copied, so it stays 0xff only when all of
		// them are opaque; nextRow 0 with rows 1 handles a single row.
		byte a = (byte)0xff;

		for (int y = 0; y < rows; ++y) {

			for (int x = 0; x < w; ++x) {

				byte c = (byte)(data[row + x] >>> 24);

				alpha[offset + x] = c;

				a &= c;
			}

			row += nextRow;

			offset += scan;
		}

		return (a & 0xff) == 0xff;
	}
}
