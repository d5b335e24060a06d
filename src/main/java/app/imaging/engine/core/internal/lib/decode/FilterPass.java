/*
 * Prepares and demosaics a Bayer raw image held as four samples per pixel in the context's grid.
 * applyAll runs first: it merges the second green into colour 1 and rewrites the filter pattern so
 * that only three colours appear. applyGradients then interpolates green along rows and along
 * columns, derives red and blue from colour differences, and compares the CIELab homogeneity of
 * the two results to write the better one back into the grid. borderInterpolate fills the edge
 * pixels the tiled pass cannot reach, and the bilinear demosaic uses it too.
 */
package app.imaging.engine.core.internal.lib.decode;

import app.buffer.EncodeContext;
import app.buffer.RecordInfo;
import app.grid.ShortGrid;
import a.a.a.x5.b.a.decode.DecoderState;
import a.a.a.x5.b.a.decode.FrameState;
import a.a.a.x5.b.a.decode.PipelineContext;
import a.a.a.x5.b.a.decode.RowWriter;
import render.tile.ContextModel;

/**
 * The colour filter array steps of the camera-raw pipeline: preparing the mosaic, and the
 * adaptive homogeneity-directed demosaic (K. Hirakawa, T. W. Parks, "Adaptive
 * homogeneity-directed demosaicing algorithm", IEEE Trans. Image Processing 14(3), 2005).
 */
public final class FilterPass {

	/** The side of the square tiles the demosaic works in. */
	private static final int TS = 512;

	private FilterPass() {
	}

	/**
	 * Picks a cell's colour: 2 bits at bit offset (row % 8 * 2 + col % 2) * 2 of the pattern; for
	 * example, row 1, column 0 reads bits 4 and 5.
	 */
	private static int fc(final long filters, final int row, final int col) {
		return (int) (filters >>> ((((row << 1) & 14) | (col & 1)) << 1) & 3);
	}

	/**
	 * Readies the mosaic for a three-colour demosaic: in a Bayer pattern whose two greens are
	 * kept as colours 1 and 3, the second green moves to colour 1 and the pattern says so.
	 */
	public static void applyAll(final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame) {
		final EncodeContext ctx = context[0];
		final RecordInfo info = ctx.getInfo();
		long filters = info.getSize() & 0xFFFFFFFFL;
		final ShortGrid image = ctx.getImage();
		// This runs only when the pattern value exceeds 1000, the track number is 3 and a grid
		// exists; otherwise the pattern and image are left as they are.
		if (filters > 1000 && info.getTrackNumber() == 3 && image != null) {
			final DecoderState dng = ctx.getX();
			final int width = dng.getTempo();
			final int height = dng.getVolume();
			// The start row is 1 when the colour at row 1, column 0 is 2 or 3, else 0, and the
			// start column depends likewise on the colour at column 1. The loops then step by 2
			// over one parity, copying sample 3 into sample 1.
			for (int row = fc(filters, 1, 0) >> 1; row < height; row += 2) {
				for (int col = fc(filters, row, 1) & 1; col < width; col += 2) {
					final int pixel = row * width + col;
					image.set(pixel, 1, image.get(pixel, 3));
				}
			}
			// Clears the high bit of every 2-bit field whose low bit is set, so colour 3 (11)
			// becomes 1 (01) while 0, 1 and 2 stay. Storing it back makes later fc calls see the
			// three-colour pattern.
			filters &= ~((filters & 0x55555555L) << 1);
			info.setSize(filters & 0xFFFFFFFFL);
		}
	}

	/**
	 * Fills the missing colours of the pixels within border of the image's edge with the mean of
	 * the 3 x 3 neighbours that saw each colour.
	 */
	static void borderInterpolate(final int border, final EncodeContext[] context) {
		final EncodeContext ctx = context[0];
		final ShortGrid image = ctx.getImage();
		final DecoderState dng = ctx.getX();
		final int width = dng.getTempo();
		final int height = dng.getVolume();
		final int colors = Math.max(1, Math.min(4, ctx.getInfo().getTrackNumber()));
		final int[] sum = new int[8];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				// For rows inside the band the column jumps from border to width - border, so only
				// the edge strips are visited. A border of 0 or less ends the row at once.
				if (col == border && row >= border && row < height - border) {
					col = width - border;
					if (col >= width) {
						break;
					}
				}
				java.util.Arrays.fill(sum, 0);
				// sum[0..3] gather values and sum[4..7] gather counts per colour over the 3 x 3
				// block, leaving out positions outside the image. The pixel itself lands in its
				// own colour's slot, which is never written back.
				for (int y = row - 1; y != row + 2; y++) {
					for (int x = col - 1; x != col + 2; x++) {
						if (y >= 0 && y < height && x >= 0 && x < width) {
							final int f = ContextModel.computeContext(y, x, ctx);
							sum[f] += image.get(y * width + x, f);
							sum[f + 4]++;
						}
					}
				}
				final int f = ContextModel.computeContext(row, col, ctx);
				for (int c = 0; c < colors; c++) {
					if (c != f && sum[c + 4] > 0) {
						// The mean uses integer division; for example, greens 100, 104 and 105
						// give 103.
						image.set(row * width + col, c, sum[c] / sum[c + 4]);
					}
				}
			}
		}
	}

	/** CIELab (scaled by 64) of camera colours, through the frame's camera-to-sRGB matrix. */
	private static final class Lab {
		/**
		 * The CIELab f(t) for every 16-bit level: the cube root above 0.008856, and the linear
		 * segment below it.
		 */
		private final float[] cbrt = new float[0x10000];
		private final float[][] xyzCam = new float[3][4];
		private final int colors;

		Lab(final EncodeContext ctx) {
			for (int i = 0; i < 0x10000; i++) {
				final double r = i / 65535.0;
				cbrt[i] = (float) (r > 0.008856 ? Math.pow(r, 1 / 3.0) : 7.787 * r + 16 / 116.0);
			}
			colors = Math.max(1, Math.min(4, ctx.getInfo().getTrackNumber()));
			final float[][] rgbCam = ctx.getY().getProjection();
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < colors; j++) {
					double v = 0;
					for (int k = 0; k < 3; k++) {
						// Maps camera colours to XYZ divided by the D65 white, so the table lookup
						// works on white-relative values.
						v += RowWriter.XYZ_RGB[i][k] * rgbCam[k][j] / RowWriter.D65_WHITE[i];
					}
					xyzCam[i][j] = (float) v;
				}
			}
		}

		private static int clip(final int v) {
			return v < 0 ? 0 : Math.min(v, 0xFFFF);
		}

		void convert(final int[] rgb, final int at, final int[] lab) {
			// Starting at 0.5 rounds the sums when they are cut to table indices, and clip keeps
			// those indices within 0..65535.
			float x = 0.5f;
			float y = 0.5f;
			float z = 0.5f;
			for (int c = 0; c < colors && c < 3; c++) {
				x += xyzCam[0][c] * rgb[at + c];
				y += xyzCam[1][c] * rgb[at + c];
				z += xyzCam[2][c] * rgb[at + c];
			}
			x = cbrt[clip((int) x)];
			y = cbrt[clip((int) y)];
			z = cbrt[clip((int) z)];
			// L, a and b are scaled by 64 and narrowed to 16 bits by the short casts before they
			// are stored.
			lab[at] = (short) (64 * (116 * y - 16));
			lab[at + 1] = (short) (64 * 500 * (x - y));
			lab[at + 2] = (short) (64 * 200 * (y - z));
		}
	}

	/**
	 * Clamps x between a and b, whichever of the two is larger; for example, ulim(10, 8, 4) is 8.
	 */
	private static int ulim(final int x, final int a, final int b) {
		final int lo = Math.min(a, b);
		final int hi = Math.max(a, b);
		return x < lo ? lo : Math.min(x, hi);
	}

	private static int clip(final int v) {
		return v < 0 ? 0 : Math.min(v, 0xFFFF);
	}

	/**
	 * Adaptive homogeneity-directed demosaic of a Bayer image: green is interpolated once along
	 * the rows and once along the columns, red and blue follow from the colour differences, and
	 * per pixel the direction whose CIELab neighbourhood is more homogeneous is kept (both
	 * averaged on a tie). Works in overlapping tiles; a five-pixel border is filled bilinearly.
	 */
	public static void applyGradients(final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame) {
		final EncodeContext ctx = context[0];
		final ShortGrid image = ctx.getImage();
		if (image == null) {
			return;
		}
		final long filters = ctx.getInfo().getSize() & 0xFFFFFFFFL;
		final DecoderState dng = ctx.getX();
		final int width = dng.getTempo();
		final int height = dng.getVolume();
		final Lab lab = new Lab(ctx);
		// The five-pixel border is filled first, because the tile stages below only write rows and
		// columns from 5 to size - 6.
		borderInterpolate(5, context);
		// rgb[d][(row * TS + col) * 3 + c], lab likewise, homo[d][row * TS + col]
		final int[][] rgb = new int[2][TS * TS * 3];
		final int[][] labs = new int[2][TS * TS * 3];
		final byte[][] homo = new byte[2][TS * TS];
		final int[] dir = {-1, 1, -TS, TS};
		final int[][] ldiff = new int[2][4];
		final long[][] abdiff = new long[2][4];
		// Tiles advance by TS - 6 = 506 but write only tile rows and columns 3 to 508. The next
		// tile, 506 further on, writes from 509, so the writes neither overlap nor leave gaps.
		for (int top = 2; top < height - 5; top += TS - 6) {
			for (int left = 2; left < width - 5; left += TS - 6) {
				// green along the rows (d = 0) and along the columns (d = 1)
				for (int row = top; row < top + TS && row < height - 2; row++) {
					// Adding fc & 1 starts on the column whose colour is even, meaning red or blue
					// after applyAll. Stepping by 2 keeps to that colour in a pattern that
					// alternates by column.
					int col = left + (fc(filters, row, left) & 1);
					final int c = fc(filters, row, col);
					for (; col < left + TS && col < width - 2; col += 2) {
						final int p = row * width + col;
						// Green is the neighbouring greens plus a second-derivative correction
						// from the pixel's own colour, clamped between the two greens. Greens 100
						// and 110, centre 80, and outer 60 and 70 give (580 - 130) >> 2 = 112,
						// which is clamped to 110.
						int val = ((image.get(p - 1, 1) + image.get(p, c) + image.get(p + 1, 1)) * 2
								- image.get(p - 2, c) - image.get(p + 2, c)) >> 2;
						rgb[0][((row - top) * TS + col - left) * 3 + 1] = ulim(val, image.get(p - 1, 1), image.get(p + 1, 1));
						val = ((image.get(p - width, 1) + image.get(p, c) + image.get(p + width, 1)) * 2
								- image.get(p - 2 * width, c) - image.get(p + 2 * width, c)) >> 2;
						rgb[1][((row - top) * TS + col - left) * 3 + 1] = ulim(val, image.get(p - width, 1), image.get(p + width, 1));
					}
				}
				// red and blue from the colour differences, then CIELab
				for (int d = 0; d < 2; d++) {
					final int[] rix = rgb[d];
					for (int row = top + 1; row < top + TS - 1 && row < height - 3; row++) {
						for (int col = left + 1; col < left + TS - 1 && col < width - 3; col++) {
							final int p = row * width + col;
							final int r = ((row - top) * TS + col - left) * 3;
							// c = 2 - fc gives the opposite colour at red and blue pixels and 1 at
							// green pixels.
							int c = 2 - fc(filters, row, col);
							int val;
							// At a green pixel the row neighbours supply one colour and the column
							// neighbours the other, chosen by the colour below. Each value is the
							// pixel's green plus the neighbours' mean colour difference.
							if (c == 1) {
								c = fc(filters, row + 1, col);
								val = image.get(p, 1) + ((image.get(p - 1, 2 - c) + image.get(p + 1, 2 - c)
										- rix[r - 3 + 1] - rix[r + 3 + 1]) >> 1);
								rix[r + 2 - c] = clip(val);
								val = image.get(p, 1) + ((image.get(p - width, c) + image.get(p + width, c)
										- rix[r - TS * 3 + 1] - rix[r + TS * 3 + 1]) >> 1);
							} else {
								// At red or blue, the opposite colour comes from the four
								// diagonals' colour differences, with the +1 rounding the shift by
								// 2.
								val = rix[r + 1] + ((image.get(p - width - 1, c) + image.get(p - width + 1, c)
										+ image.get(p + width - 1, c) + image.get(p + width + 1, c)
										- rix[r + (-TS - 1) * 3 + 1] - rix[r + (-TS + 1) * 3 + 1]
										- rix[r + (TS - 1) * 3 + 1] - rix[r + (TS + 1) * 3 + 1] + 1) >> 2);
							}
							rix[r + c] = clip(val);
							c = fc(filters, row, col);
							// The pixel's own sample is kept unchanged and overrides its slot
							// before the Lab conversion.
							rix[r + c] = image.get(p, c);
							lab.convert(rix, r, labs[d]);
						}
					}
				}
				// homogeneity maps
				java.util.Arrays.fill(homo[0], (byte) 0);
				java.util.Arrays.fill(homo[1], (byte) 0);
				for (int row = top + 2; row < top + TS - 2 && row < height - 4; row++) {
					final int tr = row - top;
					for (int col = left + 2; col < left + TS - 2 && col < width - 4; col++) {
						final int tc = col - left;
						final int at = tr * TS + tc;
						for (int d = 0; d < 2; d++) {
							final int[] lix = labs[d];
							for (int i = 0; i < 4; i++) {
								final int o = (at + dir[i]) * 3;
								// dir gives left, right, up and down in tile indices. For each
								// direction's result, this takes the L difference and the squared
								// a/b distance to each neighbour.
								ldiff[d][i] = Math.abs(lix[at * 3] - lix[o]);
								final long da = lix[at * 3 + 1] - lix[o + 1];
								final long db = lix[at * 3 + 2] - lix[o + 2];
								abdiff[d][i] = da * da + db * db;
							}
						}
						// Each threshold is the smaller of the row result's worst left/right
						// difference and the column result's worst up/down difference, so both
						// directions are judged against one bound.
						final int leps = Math.min(Math.max(ldiff[0][0], ldiff[0][1]), Math.max(ldiff[1][2], ldiff[1][3]));
						final long abeps = Math.min(Math.max(abdiff[0][0], abdiff[0][1]), Math.max(abdiff[1][2], abdiff[1][3]));
						for (int d = 0; d < 2; d++) {
							for (int i = 0; i < 4; i++) {
								// homo counts, from 0 to 4, the neighbours that fall within both
								// thresholds.
								if (ldiff[d][i] <= leps && abdiff[d][i] <= abeps) {
									homo[d][at]++;
								}
							}
						}
					}
				}
				// the more homogeneous direction wins
				for (int row = top + 3; row < top + TS - 3 && row < height - 5; row++) {
					final int tr = row - top;
					for (int col = left + 3; col < left + TS - 3 && col < width - 5; col++) {
						final int tc = col - left;
						final int[] hm = new int[2];
						for (int d = 0; d < 2; d++) {
							// Sums homogeneity over the 3 x 3 window, which stays inside the
							// region where homo was filled.
							for (int i = tr - 1; i <= tr + 1; i++) {
								for (int j = tc - 1; j <= tc + 1; j++) {
									hm[d] += homo[d][i * TS + j];
								}
							}
						}
						final int r = (tr * TS + tc) * 3;
						final int pixel = row * width + col;
						// The higher sum picks the row result (0) or the column result (1); on
						// equal sums both are averaged.
						if (hm[0] != hm[1]) {
							final int[] pick = rgb[hm[1] > hm[0] ? 1 : 0];
							for (int c = 0; c < 3; c++) {
								image.set(pixel, c, pick[r + c]);
							}
						} else {
							for (int c = 0; c < 3; c++) {
								image.set(pixel, c, (rgb[0][r + c] + rgb[1][r + c]) >> 1);
							}
						}
					}
				}
			}
		}
	}
}
