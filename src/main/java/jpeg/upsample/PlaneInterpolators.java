/*
 * Picks an in-place averaging strategy over a short plane for each component of the current scan,
 * keyed by the component's unsigned encoding id. The scan is frame.getItems() at frame.index, and
 * its component indices are looked up in frame.getMode().getComponents(). Each interpolator keeps
 * the frame and reads getLineCount() as the row stride on every call.
 */
package jpeg.upsample;

import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.flatarray.FlatArray;
import app.codec.image.FrameHeader;
import app.codec.image.ScanContext;
import app.codec.image.ScanHeader;
import a.a.a.x5.collections.HashDictionary;
import app.error.ProcessingException;

public class PlaneInterpolators {
	/** Plane interpolators keyed by component id */
	private final HashDictionary<Integer, ShortPlaneInterpolator> interpolators = new HashDictionary<>();

	public PlaneInterpolators(ScanContext frame) {
		ScanHeader scan = frame.getItems().get(frame.index);

		for (int i=0; i<scan.componentIndices.length; i++) {
			int cindex = scan.componentIndices[i]; 
			FrameHeader comp = frame.getMode().getComponents()[cindex];

			int hs = comp.getHorizontalSampling()&0xFF;
			int vs = comp.getVerticalSampling()&0xFF;

			// Equal factors give a no-op, half width gives horizontal, half height gives vertical,
			// and half in both gives corner averaging; any other mix throws ProcessingException.
			if (hs == frame.getMode().getWidth() && vs == frame.getMode().getRestartInterval()) interpolators.set(comp.getEncoding()&0xFF, new NoOpInterpolator());
			else if (hs<<1 == frame.getMode().getWidth() && vs == frame.getMode().getRestartInterval()) interpolators.set(comp.getEncoding()&0xFF, new HorizontalInterpolator(frame));
			else if (hs == frame.getMode().getWidth() && vs<<1 == frame.getMode().getRestartInterval()) interpolators.set(comp.getEncoding()&0xFF, new VerticalInterpolator(frame));
			else if (hs<<1 == frame.getMode().getWidth() && vs<<1 == frame.getMode().getRestartInterval()) interpolators.set(comp.getEncoding()&0xFF, new CornerInterpolator(frame));
			else throw new ProcessingException("Component configuration", new UnsupportedFormatException("Jpeg component configuration not supported."));
		}
	}

	/**
	 * The key is the unsigned encoding id used in the constructor, not the scan index.
	 */
	public ShortPlaneInterpolator getInterpolator(int cid) {
		return interpolators.get(cid);
	}

	/** Averages a 2x2 block into its top-left sample. */
	static final class CornerInterpolator implements ShortPlaneInterpolator {
		private ScanContext frame;

		CornerInterpolator(ScanContext frame) {
			this.frame = frame;
		}

		@Override
		public final void interpolate(FlatArray<Short> plane, int x, int y) {
			int planeWidth = frame.getLineCount();
			// pos is the block's top-left, so pos+1+planeWidth must lie inside the plane. The sum
			// is taken in int, so four shorts cannot overflow before the shift; e.g. 10,20,30,40
			// gives 100>>2 = 25.
			int pos = y*planeWidth+x;
			plane.set(pos,
					(short)(
							(
									plane.get(  pos                   ).shortValue() + 
									plane.get( (pos + 1)                   ).shortValue() +  
									plane.get( (pos +     planeWidth) ).shortValue() + 
									plane.get( (pos + 1 + planeWidth) ).shortValue()
							) >> 2));
		}
	}

	/** Averages two vertically adjacent samples into the upper one, for two columns. */
	static final class VerticalInterpolator implements ShortPlaneInterpolator {
		private ScanContext frame;

		VerticalInterpolator(ScanContext frame) {
			this.frame = frame;
		}

		@Override
		public final void interpolate(FlatArray<Short> plane, int x, int y) {
			int planeWidth = frame.getLineCount();
			int pos = y*planeWidth+x;
			// Only the upper line is written. The arithmetic shift rounds toward negative
			// infinity, e.g. -3 and 0 give -3>>1 = -2.
			plane.set(pos,
					(short)(
							(
									plane.get(  pos                   ).shortValue() + 
									plane.get( (pos +     planeWidth) ).shortValue()
							) >> 1));
			plane.set(pos+1,
					(short)(
							(
									plane.get(  pos  + 1              ).shortValue() + 
									plane.get( (pos +     planeWidth  + 1) ).shortValue()
							) >> 1));
		}
	}

	/** Averages two horizontally adjacent samples into the left one, for two lines. */
	static final class HorizontalInterpolator implements ShortPlaneInterpolator {
		private ScanContext frame;

		HorizontalInterpolator(ScanContext frame) {
			this.frame = frame;
		}

		@Override
		public final void interpolate(FlatArray<Short> plane, int x, int y) {
			int planeWidth = frame.getLineCount();
			int pos = y*planeWidth+x;
			// The left column of both block lines is overwritten, and the right column keeps its
			// old values.
			plane.set(pos,
					(short)(
							(
									plane.get(  pos                 ).shortValue() + 
									plane.get( (pos + 1)            ).shortValue()
							) >> 1));

			plane.set(pos + planeWidth,
					(short)(
							(
									plane.get(  pos   + planeWidth        ).shortValue() + 
									plane.get( (pos + 1 + planeWidth) ).shortValue()
							) >> 1));
		}
	}

	/** Leaves the plane unchanged; used for components at maximum resolution. */
	static final class NoOpInterpolator implements ShortPlaneInterpolator {
		@Override
		public final void interpolate(FlatArray<Short> plane, int x, int y) {
		}
	}
}
