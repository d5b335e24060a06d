/*
 * Widens each line to twice its sample count with a 3:1 filter, writing into a new array of the
 * same size. Output line n is built from the first width/2 samples of plane line n.
 */
package jpeg.upsample;

import app.debug.Log2;
import app.codec.image.FrameHeader;

/** Doubles each line horizontally with a 3:1 weighted filter between neighbouring samples. */
final class FancyVerticalByteUpsampler implements ByteRowUpsampler {
	public FancyVerticalByteUpsampler(FrameHeader comp, int cindex, int vsMax) {
	}

	@Override
	public final byte[] upsample(byte[] plane, int width, int height) {
		int length;

		Log2.requireTrue((length = width*height)==plane.length);

		int hs = width;
		int w2 = width>>1;
		byte[] out = new byte[length]; 

		for (int j=0; j<height; j++) {
			for (int i=0; i<2; i++) {
				int iLine;

				// The second pass targets line j+1, so most lines are computed twice with
				// identical results; the last line falls back to itself.
				if (i==0 || j == height - 1) iLine = j*hs;
				else iLine = (j+1)*hs;

				//Horizontal upsampling
				int a = iLine+1;
				int b = a+1;
				int invalue = plane[iLine]&0xFF;
				out[iLine] = (byte)(invalue);
				// Edge outputs copy the first and last samples. Inner outputs weight the nearest
				// sample 3:1 with its neighbour, using biases of 1 and 2, e.g. 0 and 4 give
				// (0+4+2)>>2 = 1.
				out[a] = (byte)((invalue*3 + (plane[a]&0xFF) + 2)>>2);

				for (int k=0; k<w2-2; k++) {
					int next = a+1;
					int weighted = (plane[a]&0xFF)*3;
					out[b++] = (byte)(((plane[next-2]&0xFF) + weighted + 1)>>2);
					out[b++] = (byte)((weighted + (plane[next]&0xFF) + 2)>>2);
					a = next;
				}

				int last = plane[a]&0xFF;
				a--;
				out[b] = (byte)((last*3 + (plane[a]&0xFF) + 1)>>2);
				out[b+1] = (byte)last;
			}
		}
		return out;
	}
}
