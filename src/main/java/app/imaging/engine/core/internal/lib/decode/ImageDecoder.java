/*
 * Works on the decoded four-sample grid held by the context. decodeImage folds the black levels,
 * kept in the decoder state's history table and clock, into one overall level, subtracts them from
 * every sample and records the brightest sample. decodeStripes fills missing colours bilinearly
 * after borderInterpolate has filled the one-pixel edge.
 */
package app.imaging.engine.core.internal.lib.decode;

import app.buffer.EncodeContext;
import app.grid.ShortGrid;
import a.a.a.x5.b.a.decode.DecoderState;
import a.a.a.x5.b.a.decode.DecoderState2;
import a.a.a.x5.b.a.decode.FrameState;
import a.a.a.x5.b.a.decode.PipelineContext;
import render.tile.ContextModel;

/**
 * Steps of the camera-raw pipeline on the decoded image (four samples a pixel): taking off the
 * black level, and the bilinear demosaic.
 */
public final class ImageDecoder {

	private ImageDecoder() {
	}

	/**
	 * Takes the black level off every sample: the common part of the four colours' levels goes to
	 * the overall level, a repeating pattern of levels (its size in entries 4 and 5 of the black
	 * table, the levels from entry 6 on) is applied by position. Afterwards the levels are zero,
	 * the white level is lowered by the black level, and the brightest sample is kept as the
	 * decoded maximum.
	 */
	public static void decodeImage(final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame) {
		final EncodeContext ctx = context[0];
		final DecoderState2 y = ctx.getY();
		final long[] cblack = y.getHistory();
		long black = y.getClock();
		// Levels {10, 12, 10, 11} with black 100 give common 10, per-colour {0, 2, 0, 1} and black
		// 110.
		long common = cblack[3];
		for (int c = 0; c < 3; c++) {
			common = Math.min(common, cblack[c]);
		}
		for (int c = 0; c < 4; c++) {
			cblack[c] -= common;
		}
		black += common;
		final int patternSize = (int) (cblack[4] * cblack[5]);
		// The pattern is used only when its cells fit after entry 6. Its least cell also moves
		// into black, and a pattern whose cells are all equal is switched off.
		if (patternSize > 0 && patternSize <= cblack.length - 6) {
			long least = cblack[6];
			for (int c = 1; c < patternSize; c++) {
				least = Math.min(least, cblack[6 + c]);
			}
			int nonzero = 0;
			for (int c = 0; c < patternSize; c++) {
				cblack[6 + c] -= least;
				if (cblack[6 + c] != 0) {
					nonzero++;
				}
			}
			black += least;
			if (nonzero == 0) {
				cblack[4] = cblack[5] = 0;
			}
		}
		// Entries 0 to 3 now hold each colour's total level, for example {110, 112, 110, 111},
		// while the clock holds the shared part.
		for (int c = 0; c < 4; c++) {
			cblack[c] += black;
		}
		y.setClock(black);
		final ShortGrid image = ctx.getImage();
		// Without an image only the level table and the clock are rewritten.
		if (image == null) {
			return;
		}
		final DecoderState dng = ctx.getX();
		final int iwidth = Math.max(1, dng.getDepth());
		final int size = dng.getMode() * dng.getDepth();
		final boolean pattern = cblack[4] > 0 && cblack[5] > 0;
		if (cblack[0] != 0 || cblack[1] != 0 || cblack[2] != 0 || cblack[3] != 0 || pattern) {
			int dmax = 0;
			for (int i = 0; i < size; i++) {
				for (int c = 0; c < 4; c++) {
					int val = image.get(i, c);
					if (pattern) {
						// The cell is chosen by row i / iwidth modulo cblack[4] and column i %
						// iwidth modulo cblack[5].
						val -= cblack[(int) (6 + i / iwidth % cblack[4] * cblack[5] + i % iwidth % cblack[5])];
					}
					val -= cblack[c];
					image.set(i, c, val < 0 ? 0 : Math.min(val, 0xFFFF));
					// The maximum is taken from the value before it is clipped to 0..65535.
					dmax = Math.max(dmax, val);
				}
			}
			y.setCount(dmax & 0xFFFF);
			// The white level is lowered by the black level taken off, but not below 0. The levels
			// are then cleared, so they cannot be subtracted a second time.
			y.setOffset(Math.max(0, y.getOffset() - black));
			y.setClock(0);
			cblack[0] = cblack[1] = cblack[2] = cblack[3] = 0;
		} else {
			int dmax = 0;
			for (int i = 0; i < size; i++) {
				for (int c = 0; c < 4; c++) {
					dmax = Math.max(dmax, image.get(i, c));
				}
			}
			y.setCount(dmax);
		}
	}

	/**
	 * Bilinear demosaic: each missing colour of a pixel is the mean of the neighbours (3 x 3) that
	 * saw it, the ones in the same row or column counting twice; the one-pixel border is filled
	 * from what the 3 x 3 block has.
	 */
	public static void decodeStripes(final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame) {
		final EncodeContext ctx = context[0];
		final ShortGrid image = ctx.getImage();
		if (image == null) {
			return;
		}
		final DecoderState dng = ctx.getX();
		final int width = dng.getTempo();
		final int height = dng.getVolume();
		final int colors = Math.max(1, Math.min(4, ctx.getInfo().getTrackNumber()));
		FilterPass.borderInterpolate(1, context);
		final int[] sum = new int[4];
		final int[] weight = new int[4];
		for (int row = 1; row < height - 1; row++) {
			for (int col = 1; col < width - 1; col++) {
				final int f = ContextModel.computeContext(row, col, ctx);
				java.util.Arrays.fill(sum, 0);
				java.util.Arrays.fill(weight, 0);
				for (int dy = -1; dy <= 1; dy++) {
					for (int dx = -1; dx <= 1; dx++) {
						final int color = ContextModel.computeContext(row + dy, col + dx, ctx);
						if (color == f) {
							continue;
						}
						// Neighbours in the same row or column weigh 2 and diagonal ones weigh 1;
						// the centre is always skipped because its colour is f. Green neighbours
						// 100, 102, 104 and 106 on the edges give 824 / 8 = 103.
						final int shift = (dy == 0 ? 1 : 0) + (dx == 0 ? 1 : 0);
						sum[color] += image.get((row + dy) * width + col + dx, color) << shift;
						weight[color] += 1 << shift;
					}
				}
				final int pixel = row * width + col;
				for (int c = 0; c < colors; c++) {
					if (c != f && weight[c] > 0) {
						image.set(pixel, c, sum[c] / weight[c]);
					}
				}
			}
		}
	}
}
