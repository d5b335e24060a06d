/*
 * Doubles each line horizontally by writing each of its first width/2 samples twice into a new
 * array of the same size; the constructor arguments are not kept.
 */
package jpeg.upsample;

import app.codec.image.FrameHeader;

final class ReplicateByteUpsampler implements ByteRowUpsampler {
	public ReplicateByteUpsampler(FrameHeader comp, int x) {

	}

	@Override
	public final byte[] upsample(byte[] plane, int width, int height) {

		int length = width*height;

		int hs = width;

		int w2 = width>>1;
		byte[] out = new byte[length]; 

		for (int j=0; j<height; j++) {
			int iLine = j*hs;

			// With an odd width the last output sample of each line is never written and stays 0,
			// e.g. width 5 fills only out[0..3].
			for (int i=0, o=0; i<w2; i++, o+=2) {
				byte v = plane[iLine + i];

				int p = iLine + o;
				out[p] = v;
				out[p+1] = v;
			}
		}
		return out;
	}
}
