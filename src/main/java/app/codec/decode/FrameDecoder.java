/*
 * Extracts a rectangular area of a frame into a new four-channel ShortGrid and rewrites the
 * decoder state so that later stages see only that area. The first call, or any call with nothing
 * saved, snapshots the frame's geometry, colour and level values into a RegionState kept on
 * frame[0]. Later calls copy those values back before cutting, so every region starts from the
 * same state even though each call overwrites the sizes and margins. Only index 0 of each array
 * argument is used.
 */
package app.codec.decode;

import app.buffer.EncodeContext;
import app.grid.ShortGrid;
import app.grid.ShortVector;
import app.imaging.IntRect;
import a.a.a.x5.b.a.decode.DecoderState;
import a.a.a.x5.b.a.decode.DecoderState2;
import a.a.a.x5.b.a.decode.FrameState;
import a.a.a.x5.b.a.decode.PipelineContext;
import a.a.a.x5.b.a.decode.RegionState;
import render.tile.ContextModel;

/**
 * Cuts one region out of a decoded camera-raw frame into the frame's image (four samples a
 * pixel), so that the rest of the pipeline works on that region alone.
 */
public final class FrameDecoder {

	private FrameDecoder() {
	}

	/**
	 * Makes the image of area (in the visible image's coordinates; parts outside the image repeat
	 * its edge, keeping the colour pattern): a mosaic frame (hasRaw) puts each raw sample at its
	 * colour, a full-colour frame copies its pixels. Afterwards the frame's sizes are the area's
	 * and its margins the area's origin, so that the colour pattern can be shifted to the area.
	 * The first region (first) saves the frame's margins, colours and levels; the later ones start
	 * again from them.
	 */
	public static void decodeFrame(final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame,
			final boolean hasRaw, final IntRect area, final boolean first) {
		final EncodeContext ctx = context[0];
		final DecoderState dng = ctx.getX();
		final DecoderState2 y = ctx.getY();
		RegionState saved = frame[0].getRegionState();
		// The full-frame geometry is taken from saved, because the sizes and margins left on dng
		// by an earlier call describe that call's area, not the full frame.
		if (first || saved == null) {
			saved = save(data, ctx, hasRaw);
			frame[0].setRegionState(saved);
		} else {
			restore(data, ctx, saved);
		}
		final int fullWidth = saved.getFullWidth();
		final int fullHeight = saved.getFullHeight();
		final int top = saved.getTopMargin();
		final int left = saved.getLeftMargin();
		final int x0 = area.x();
		final int y0 = area.y();
		// An empty area still yields a 1x1 image.
		final int w = Math.max(1, area.width());
		final int h = Math.max(1, area.height());
		// Four shorts per pixel, all zero to start; a mosaic pixel sets only its own colour
		// channel.
		final ShortGrid image = new ShortGrid(new short[w * h * 4], w * h, 4);
		if (hasRaw) {
			final ShortVector raw = ctx.getMeta().getImage();
			final long rawPitchBytes = dng.getTimestamp();
			// A positive getTimestamp value is a byte count, halved here into samples; otherwise
			// getPitch is used as it is.
			final int pitch = rawPitchBytes > 0 ? (int) (rawPitchBytes >> 1) : dng.getPitch();
			for (int row = 0; row < h; row++) {
				final int r = inside(y0 + row, fullHeight);
				for (int col = 0; col < w; col++) {
					final int c = inside(x0 + col, fullWidth);
					final int color = ContextModel.computeContext(r, c, ctx);
					// Adds the saved margins back, since r and c are relative to the visible
					// image. For example, r 3, c 5, top 2, left 4 and pitch 100 give 5 * 100 + 9 =
					// 509.
					final int index = (r + top) * pitch + c + left;
					// A missing raw buffer, or an index outside it, gives 0.
					final int value = raw != null && index >= 0 && index < raw.getLength() ? raw.get(index) : 0;
					image.set(row * w + col, color, value);
				}
			}
		} else {
			// Without a saved full image the result stays all zeros.
			final ShortGrid full = saved.getFullImage();
			if (full != null) {
				for (int row = 0; row < h; row++) {
					// Full-colour pixels clamp to the edge rather than stepping by two, since
					// there is no colour pattern to keep.
					final int r = Math.min(Math.max(y0 + row, 0), fullHeight - 1);
					for (int col = 0; col < w; col++) {
						final int c = Math.min(Math.max(x0 + col, 0), fullWidth - 1);
						for (int k = 0; k < 4; k++) {
							image.set(row * w + col, k, full.get(r * fullWidth + c, k));
						}
					}
				}
			}
		}
		ctx.setImage(image);
		dng.setTempo(w);
		dng.setVolume(h);
		dng.setDepth(w);
		dng.setMode(h);
		// Negative origins are clamped to 0.
		dng.setLevel(Math.max(0, y0));
		dng.setOffset(Math.max(0, x0));
		y.setCount(0);
	}

	/** A coordinate moved into [0, size) by steps of two, so the colour pattern stays the same. */
	private static int inside(int value, final int size) {
		if (size <= 0) {
			return 0;
		}
		// Stepping by two keeps the pattern position's parity. With size 10, value 11 becomes 9
		// and value -3 becomes 1.
		while (value >= size) {
			value -= 2;
		}
		while (value < 0) {
			value += 2;
		}
		// The clamp matters only for a size of 1, where stepping by two can land on 1.
		return Math.min(value, size - 1);
	}

	private static RegionState save(final PipelineContext[] data, final EncodeContext ctx, final boolean hasRaw) {
		final DecoderState dng = ctx.getX();
		final DecoderState2 y = ctx.getY();
		final RegionState saved = new RegionState();
		saved.setTopMargin(dng.getLevel());
		saved.setLeftMargin(dng.getOffset());
		saved.setFullWidth(dng.getTempo());
		saved.setFullHeight(dng.getVolume());
		saved.setColors(ctx.getInfo().getTrackNumber());
		saved.setBlack(y.getClock());
		saved.setMaximum(y.getOffset());
		// The arrays are cloned, so later changes to y do not reach the snapshot.
		saved.setChannelBlack(y.getHistory().clone());
		saved.setPreMul(y.getBias().clone());
		saved.setCamMul(y.getWeights().clone());
		final float[][] rgbCam = new float[3][];
		for (int i = 0; i < 3; i++) {
			rgbCam[i] = y.getProjection()[i].clone();
		}
		saved.setRgbCam(rgbCam);
		saved.setRawColor(data[0].getProjection().getCount());
		if (!hasRaw) {
			// Kept by reference, because decodeFrame puts a new grid into ctx and still needs the
			// full image for later regions.
			saved.setFullImage(ctx.getImage());
		}
		return saved;
	}

	private static void restore(final PipelineContext[] data, final EncodeContext ctx, final RegionState saved) {
		final DecoderState2 y = ctx.getY();
		ctx.getInfo().setTrackNumber(saved.getColors());
		y.setClock(saved.getBlack());
		y.setOffset(saved.getMaximum());
		// Values are copied into y's existing arrays, and the length used is that of y's arrays,
		// so the saved arrays must be at least that long.
		System.arraycopy(saved.getChannelBlack(), 0, y.getHistory(), 0, y.getHistory().length);
		System.arraycopy(saved.getPreMul(), 0, y.getBias(), 0, y.getBias().length);
		System.arraycopy(saved.getCamMul(), 0, y.getWeights(), 0, y.getWeights().length);
		for (int i = 0; i < 3; i++) {
			System.arraycopy(saved.getRgbCam()[i], 0, y.getProjection()[i], 0, y.getProjection()[i].length);
		}
		data[0].getProjection().setCount(saved.getRawColor());
	}
}
