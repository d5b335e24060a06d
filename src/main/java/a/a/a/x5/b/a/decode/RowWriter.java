package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;
import app.buffer.RecordInfo;
import app.grid.ShortGrid;
import app.grid.ShortVector;

/**
 * Puts decoded samples in place and does the colour work of the camera-raw pipeline: the DNG
 * pixel copy, the white balance scaling, the conversion from camera colours to sRGB, the camera
 * colour matrices and the output gamma curve.
 */
public final class RowWriter {

	/** sRGB primaries (D65) to CIE XYZ, IEC 61966-2-1. */
	public static final double[][] XYZ_RGB = {
			{0.412453, 0.357580, 0.180423},
			{0.212671, 0.715160, 0.072169},
			{0.019334, 0.119193, 0.950227}};

	/** The D65 white point in CIE XYZ. */
	public static final double[] D65_WHITE = {0.950456, 1, 1.088754};

	private RowWriter() {
	}

	// ---- placing decoded samples ----

	/** True when the frame keeps a colour filter array (one sample a pixel) rather than full colours. */
	static boolean hasRawImage(final EncodeContext context) {
		final RecordInfo info = context.getInfo();
		return (info.getSize() & 0xFFFFFFFFL) > 0 || info.getTrackNumber() == 1;
	}

	/**
	 * Stores the pixel that rows[0] holds at positions[0] (one sample per TIFF sample) at raw row
	 * and column, through the linearisation curve, and moves positions[0] past it. A CFA frame
	 * keeps the first sample in its raw buffer; a full-colour frame keeps all samples in its image.
	 * A two-sample pixel gives its second sample when the second shot is selected.
	 */
	public static void writeSpan(final int row, final int col, final int[][] rows, final int[] positions,
			final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		copyPixel(row, col, rows[0], positions, state[0], tile[0]);
	}

	/** Stores one decoded row of raw width pixels (see writeSpan). */
	public static void writeRow(final int row, final int[] pixels, final PipelineContext state, final EncodeContext tile) {
		final int[] position = {0};
		final int rawWidth = tile.getX().getPitch();
		for (int col = 0; col < rawWidth; col++) {
			copyPixel(row, col, pixels, position, state, tile);
		}
	}

	private static void copyPixel(final int row, final int col, final int[] samples, final int[] position,
			final PipelineContext state, final EncodeContext tile) {
		final int tiffSamples = Math.max(1, (int) state.getMaterial().getWidth());
		final boolean second = tiffSamples == 2 && state.getViewport().getIndex() != 0;
		final int at = position[0] + (second ? 1 : 0);
		final int[] curve = tile.getY().getTable();
		final DecoderState dng = tile.getX();
		if (hasRawImage(tile)) {
			final ShortVector raw = tile.getMeta().getImage();
			if (raw != null && row < dng.getPhase() && col < dng.getPitch() && at < samples.length) {
				final int index = row * rawPitch(tile) + col;
				if (index < raw.getLength()) {
					raw.set(index, curve[samples[at] & 0xFFFF]);
				}
			}
		} else {
			final ShortGrid img = tile.getImage();
			if (img != null && row < dng.getVolume() && col < dng.getTempo()) {
				final int pixel = row * dng.getTempo() + col;
				for (int c = 0; c < tiffSamples && c < 4 && at + c < samples.length; c++) {
					img.set(pixel, c, curve[samples[at + c] & 0xFFFF]);
				}
			}
		}
		position[0] += tiffSamples;
	}

	/** The number of samples from one raw row to the next. */
	static int rawPitch(final EncodeContext tile) {
		final long bytes = tile.getX().getTimestamp();
		return bytes > 0 ? (int) (bytes >> 1) : tile.getX().getPitch();
	}

	// ---- gamma ----

	/**
	 * Builds the output curve of a BT.709-like transfer function: pwr is the power (0.45 for
	 * BT.709, 1/2.4 for sRGB), ts the slope of the linear toe (4.5, 12.92). The toe's end is found
	 * where the line and the power curve meet with the same slope. Mode 0 only keeps the six
	 * parameters in the gamma settings; mode 1 builds the inverse curve (output to linear), mode 2
	 * the forward curve, for samples up to imax, in the decoder's 65536-entry table.
	 */
	public static void applyScale(final double pwr, final double ts, final int mode, final int imax,
			final EncodeContext[] context) {
		final double[] g = new double[6];
		final double[] bnd = {0, 0};
		g[0] = pwr;
		g[1] = ts;
		bnd[g[1] >= 1 ? 1 : 0] = 1;
		if (g[1] != 0 && (g[1] - 1) * (g[0] - 1) <= 0) {
			// bisection for the point where the toe meets the curve
			for (int i = 0; i < 48; i++) {
				g[2] = (bnd[0] + bnd[1]) / 2;
				if (g[0] != 0) {
					bnd[(Math.pow(g[2] / g[1], -g[0]) - 1) / g[0] - 1 / g[2] > -1 ? 1 : 0] = g[2];
				} else {
					bnd[g[2] / Math.exp(1 - 1 / g[2]) < g[1] ? 1 : 0] = g[2];
				}
			}
			g[3] = g[2] / g[1];
			if (g[0] != 0) {
				g[4] = g[2] * (1 / g[0] - 1);
			}
		}
		if (g[0] != 0) {
			g[5] = 1 / (g[1] * g[3] * g[3] / 2 - g[4] * (1 - g[3])
					+ (1 - Math.pow(g[3], 1 + g[0])) * (1 + g[4]) / (1 + g[0])) - 1;
		} else {
			g[5] = 1 / (g[1] * g[3] * g[3] / 2 + 1 - g[2] - g[3] - g[2] * g[3] * (Math.log(g[3]) - 1)) - 1;
		}
		if (mode == 0) {
			final double[] gamm = context[0].getKernel().getValues();
			System.arraycopy(g, 0, gamm, 0, Math.min(gamm.length, 6));
			return;
		}
		final boolean forward = mode - 1 != 0;
		final int[] curve = context[0].getY().getTable();
		for (int i = 0; i < 0x10000 && i < curve.length; i++) {
			curve[i] = 0xFFFF;
			final double r = (double) i / imax;
			if (r < 1) {
				final double v;
				if (forward) {
					v = r < g[3] ? r * g[1] : (g[0] != 0 ? Math.pow(r, g[0]) * (1 + g[4]) - g[4] : Math.log(r) * g[2] + 1);
				} else {
					v = r < g[2] ? r / g[1] : (g[0] != 0 ? Math.pow((r + g[4]) / (1 + g[4]), 1 / g[0]) : Math.exp((r - 1) / g[2]));
				}
				curve[i] = (int) (0x10000 * v);
			}
		}
	}

	// ---- camera colours ----

	/**
	 * Looks the camera up in the built-in colour table (by "make model" prefix) and takes its
	 * black level, white level and XYZ-to-camera matrix, from which the camera-to-sRGB matrix and
	 * the daylight multipliers follow. With internalOnly set, only the XYZ-to-camera matrix is
	 * kept (for a file that brings its own colour data).
	 */
	public static void applyColorProfile(final String make, final String model, final int internalOnly,
			final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame) {
		final String makeName = make == null ? "" : make.trim();
		String modelName = model == null ? "" : model.trim();
		// a model that repeats the maker's name is named without it
		if (!makeName.isEmpty() && modelName.regionMatches(true, 0, makeName, 0, makeName.length())) {
			modelName = modelName.substring(makeName.length()).trim();
		}
		final String name = makeName + " " + modelName;
		final CameraColorTable.Entry entry = CameraColorTable.find(name);
		if (entry == null) {
			return;
		}
		final DecoderState2 y = context[0].getY();
		if (entry.hasMatrix()) {
			final double[][] camXyz = new double[4][3];
			for (int j = 0; j < 12; j++) {
				camXyz[j / 3][j % 3] = entry.getTrans()[j] / 10000.0;
			}
			final float[][] store = y.getInverse();
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 3; j++) {
					store[i][j] = (float) camXyz[i][j];
				}
			}
			if (internalOnly != 0) {
				return;
			}
			data[0].getProjection().setCount(0);
			camXyzCoeff(camXyz, y.getProjection(), context);
		} else if (internalOnly != 0) {
			return;
		}
		if (entry.getBlack() != 0) {
			y.setClock(entry.getBlack() & 0xFFFF);
		}
		if (entry.getMaximum() != 0) {
			y.setOffset(entry.getMaximum() & 0xFFFF);
		}
	}

	/**
	 * From an XYZ-to-camera matrix (one row a colour) sets a camera-to-sRGB matrix (3 x 4, into
	 * rgbCam) and the multipliers that make sRGB white (1, 1, 1) give equal camera values.
	 */
	public static void camXyzCoeff(final double[][] camXyz, final float[][] rgbCam, final EncodeContext[] context) {
		final int colors = Math.max(1, Math.min(4, context[0].getInfo().getTrackNumber()));
		final double[][] camRgb = new double[4][3];
		final float[] preMul = context[0].getY().getBias();
		for (int i = 0; i < colors; i++) {
			for (int j = 0; j < 3; j++) {
				for (int k = 0; k < 3; k++) {
					camRgb[i][j] += camXyz[i][k] * XYZ_RGB[k][j];
				}
			}
		}
		for (int i = 0; i < colors; i++) {
			double num = 0;
			for (int j = 0; j < 3; j++) {
				num += camRgb[i][j];
			}
			if (num == 0) {
				continue;
			}
			for (int j = 0; j < 3; j++) {
				camRgb[i][j] /= num;
			}
			preMul[i] = (float) (1 / num);
		}
		final double[][] inverse = pseudoinverse(camRgb, colors);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < colors; j++) {
				rgbCam[i][j] = (float) inverse[j][i];
			}
		}
	}

	/** The Moore-Penrose pseudoinverse (size x 3) of a size x 3 matrix: in * (inᵀ in)⁻¹. */
	public static double[][] pseudoinverse(final double[][] in, final int size) {
		final double[][] work = new double[3][6];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 6; j++) {
				work[i][j] = j == i + 3 ? 1 : 0;
			}
			for (int j = 0; j < 3; j++) {
				for (int k = 0; k < size; k++) {
					work[i][j] += in[k][i] * in[k][j];
				}
			}
		}
		// Gauss-Jordan elimination of the 3 x 3 normal matrix
		for (int i = 0; i < 3; i++) {
			double num = work[i][i];
			if (num == 0) {
				num = 1e-30;
			}
			for (int j = 0; j < 6; j++) {
				work[i][j] /= num;
			}
			for (int k = 0; k < 3; k++) {
				if (k == i) {
					continue;
				}
				num = work[k][i];
				for (int j = 0; j < 6; j++) {
					work[k][j] -= work[i][j] * num;
				}
			}
		}
		final double[][] out = new double[Math.max(size, 1)][3];
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < 3; j++) {
				for (int k = 0; k < 3; k++) {
					out[i][j] += work[j][k + 3] * in[i][k];
				}
			}
		}
		return out;
	}

	// ---- white balance ----

	/**
	 * Scales every sample so that the white level maps to 65535 and the colours are balanced with
	 * the daylight multipliers of the camera matrix (missing ones count as 1). The multipliers are
	 * normalised to the smallest, so no colour clips before the others.
	 */
	public static void applyFilters(final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame) {
		final EncodeContext ctx = context[0];
		final ShortGrid image = ctx.getImage();
		if (image == null) {
			return;
		}
		final DecoderState2 y = ctx.getY();
		final float[] preMul = y.getBias();
		final int colors = ctx.getInfo().getTrackNumber();
		for (int c = 0; c < 3; c++) {
			if (preMul[c] == 0) {
				preMul[c] = 1;
			}
		}
		if (preMul[3] == 0) {
			preMul[3] = colors < 4 ? preMul[1] : 1;
		}
		long maximum = y.getOffset() - y.getClock();
		if (maximum <= 0) {
			maximum = 0xFFFF;
		}
		y.setOffset(maximum);
		double dmin = Double.MAX_VALUE;
		for (int c = 0; c < 4; c++) {
			dmin = Math.min(dmin, preMul[c]);
		}
		final float[] scaleMul = new float[4];
		for (int c = 0; c < 4; c++) {
			preMul[c] /= dmin;
			scaleMul[c] = (float) (preMul[c] * 65535.0 / maximum);
		}
		final long[] cblack = y.getHistory();
		final DecoderState dng = ctx.getX();
		final int size = dng.getMode() * dng.getDepth();
		final int iwidth = Math.max(1, dng.getDepth());
		for (int i = 0; i < size; i++) {
			for (int c = 0; c < 4; c++) {
				int val = image.get(i, c);
				if (val == 0) {
					continue;
				}
				if (cblack[4] > 0 && cblack[5] > 0) {
					val -= cblack[(int) (6 + i / iwidth % cblack[4] * cblack[5] + i % iwidth % cblack[5])];
				}
				val -= cblack[c];
				image.set(i, c, clip((int) (val * scaleMul[c])));
			}
		}
	}

	// ---- output colours ----

	/**
	 * Turns camera colours into sRGB with the camera matrix (unless the frame keeps its raw
	 * colours) and counts each colour's histogram (8192 levels, value >> 3). A four-colour frame
	 * gives three colours afterwards.
	 */
	public static void finalizeRows(final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame) {
		final EncodeContext ctx = context[0];
		final ShortGrid image = ctx.getImage();
		final double[] gamm = ctx.getKernel().getValues();
		applyScale(gamm[0], gamm[1], 0, 0, context);
		final int colors = ctx.getInfo().getTrackNumber();
		final int outputColor = ctx.getKernel().getCount();
		final SampleState projection = data[0].getProjection();
		final boolean rawColor = projection.getCount() != 0 || colors == 1 || outputColor < 1 || outputColor > 6;
		final float[][] outCam = ctx.getY().getProjection();
		int[][] histogram = data[0].getShading().getTables();
		if (histogram == null) {
			histogram = new int[4][0x2000];
			data[0].getShading().setTables(histogram);
		}
		for (final int[] h : histogram) {
			java.util.Arrays.fill(h, 0);
		}
		if (image == null) {
			return;
		}
		final DecoderState dng = ctx.getX();
		final int size = dng.getVolume() * dng.getTempo();
		final float[] out = new float[3];
		final int nc = Math.min(4, Math.max(colors, 1));
		for (int i = 0; i < size; i++) {
			if (!rawColor) {
				out[0] = out[1] = out[2] = 0;
				for (int c = 0; c < nc; c++) {
					final int v = image.get(i, c);
					out[0] += outCam[0][c] * v;
					out[1] += outCam[1][c] * v;
					out[2] += outCam[2][c] * v;
				}
				for (int c = 0; c < 3; c++) {
					image.set(i, c, clip((int) out[c]));
				}
			}
			for (int c = 0; c < nc; c++) {
				histogram[c][image.get(i, c) >> 3]++;
			}
		}
		if (colors == 4 && outputColor != 0) {
			ctx.getInfo().setTrackNumber(3);
		}
	}

	static int clip(final int value) {
		return value < 0 ? 0 : Math.min(value, 0xFFFF);
	}
}
