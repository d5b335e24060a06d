/*
 * Picks an in-place replication strategy over a short plane for each component of the current
 * scan, keyed by component id. Components are found by matching their unsigned encoding id against
 * each scan component index. Every replicator shares one row stride fixed at construction and
 * copies a block's top-left samples into the positions its component did not sample.
 */
package jpeg.upsample;

import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.flatarray.FlatArray;
import app.codec.image.FrameHeader;
import app.codec.image.ScanHeader;
import app.codec.image.ScanState;
import jpeg.marker.IntMath;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.collections.HashDictionary;
import app.error.ProcessingException;
import xmp.error.XmpBaseException;
import xmp.error.XmpIoException;

public class PlaneResamplers {
	/** Plane resamplers keyed by component id */
	private final HashDictionary<Integer, ShortPlaneResampler> resamplers = new HashDictionary<>();

	public PlaneResamplers(ScanState scanState) {
		int mcuWidth = scanState.getMode().getWidth();
		// The stride is computed once from the mode's horizontal sampling value, read as unsigned
		// 16 bits, and the MCU width.
		int stride = IntMath.alignUp(scanState.getMode().getHorizontalSampling()&0xFFFF, mcuWidth);

		FrameHeader[] comps = scanState.getMode().getComponents();
		ScanHeader scan = scanState.getScanInfo();

		for (int i=0; i<scan.componentIndices.length; i++) {
			int cindex = scan.componentIndices[i]; 

			FrameHeader comp = null;
			// A linear search where the first matching component wins; no match means the scan
			// names a component that is absent from the frame.
			for (int j=0; j<comps.length; j++) if (((comps[j].getEncoding()&0xFF) == cindex)) {
				comp = comps[j];
				break;
			}

			if (comp == null) throw new XmpBaseException(StringUtils2.EMPTY, new XmpIoException("Corrupted Jpeg scan component id definition. Cannot load image."));

			int hs = comp.getHorizontalSampling()&0xFF;
			int maxV = scanState.getMode().getRestartInterval();
			int vs = comp.getVerticalSampling()&0xFF;

			// Equal factors copy nothing, half width copies right, half height copies down, and
			// half in both fills the whole block; any other mix throws.
			if (hs == mcuWidth && vs == maxV) resamplers.set(cindex, new NoOpResampler());
			else if (hs<<1 == mcuWidth && vs == maxV) resamplers.set(cindex, new HorizontalReplicator(stride));
			else if (hs == mcuWidth && vs<<1 == maxV) resamplers.set(cindex, new VerticalReplicator(stride));
			else if (hs<<1 == mcuWidth && vs<<1 == maxV) resamplers.set(cindex, new CornerReplicator(stride));
			else throw new ProcessingException("Component configuration", new UnsupportedFormatException("Jpeg component configuration not supported."));
		}
	}

	public ShortPlaneResampler getResampler(int cid) {
		return resamplers.get(cid);
	}

	/** Copies the top-left sample into the rest of its 2x2 block. */
	static final class CornerReplicator implements ShortPlaneResampler {
		private final int stride;

		public CornerReplicator(int stride) {
			this.stride = stride;
		}

		@Override
		public final void resample(FlatArray<Short> plane, int x, int y) {
			// Example with stride 16: x=2, y=1 gives pos 18, copied into 19, 34 and 35; the same
			// Short object is stored in all four cells.
			int pos = y*stride+x;
			Short value = plane.get(pos);
			plane.set(pos+1, value);
			plane.set((pos+stride), value);
			plane.set((pos+stride+1), value);
		}
	}

	/** Copies two adjacent samples into the line below. */
	static final class VerticalReplicator implements ShortPlaneResampler {
		private final int stride;

		public VerticalReplicator(int stride) {
			this.stride = stride;
		}

		@Override
		public final void resample(FlatArray<Short> plane, int x, int y) {
			int pos = y*stride+x;
			plane.set(pos+stride, plane.get(pos));
			plane.set((pos+stride+1), plane.get(pos+1));
		}
	}

	/** Copies each sample of two lines into its right neighbour. */
	static final class HorizontalReplicator implements ShortPlaneResampler {
		private final int stride;

		public HorizontalReplicator(int stride) {
			this.stride = stride;
		}

		@Override
		public final void resample(FlatArray<Short> plane, int x, int y) {
			int pos = y*stride+x;
			// Each of the two lines copies its left sample into its right neighbour.
			plane.set(pos+1, plane.get(pos));
			plane.set((pos+stride+1), plane.get((pos+stride)));
		}
	}

	/** Leaves the plane unchanged; used for components at maximum resolution. */
	static final class NoOpResampler implements ShortPlaneResampler {
		@Override
		public final void resample(FlatArray<Short> plane, int x, int y) {
		}
	}
}
