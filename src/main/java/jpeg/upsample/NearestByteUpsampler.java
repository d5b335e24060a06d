/*
 * Enlarges a plane by whole factors: each sample is repeated horizontally, then each finished line
 * is copied downwards. The factors are the constructor's maximum sampling values divided by the
 * component's own, and the upsample arguments are not used.
 */
package jpeg.upsample;

import app.codec.image.FrameHeader;

/**
 * Scaling algorithm simply replicating one pixel value horizontally by the horizontal scale factor
 * and copying the resulting lines vertically.
 */
public class NearestByteUpsampler implements ByteRowUpsampler {
	private final FrameHeader component; 
	private final int width;
	private final int height;

	public NearestByteUpsampler(FrameHeader component, int cindex, int width, int height) {
		this.component = component;
		this.width = width;
		this.height = height;
	}

	@Override
	public byte[] upsample(byte[] plane, int width, int height) {
		// Example: a maximum of 2 with a component factor of 1 gives hs = 2, so with
		// component.width 2 each of the 16 input samples per line is written twice into lw = 32
		// outputs.
		int hs = this.width/(component.getHorizontalSampling()&0xFF);// Horizontal scale factor
		int vs = this.height/(component.getVerticalSampling()&0xFF);// Vertical scale factor

		int lw = component.width*hs<<3;
		int lc = plane.length/lw;
		byte[] out = new byte[lc*lw]; 

		for (int l=0, y=0; y<lc; y++, l++) {
			for (int x=0, p=0; x<component.width<<3; x++) {
				byte v = plane[l*lw + x];
				for (int i=hs; i>0; i--, p++) out[y*lw+p] = v; 
			}

			// The copies advance y, so the next source line l lands at output line l*vs.
			if (vs>1) for (int i=1; i<vs; i++, y++) System.arraycopy(out, y*lw, out, (y+1)*lw, lw);
		}

		return out;
	}
}
