/*
 * Produces a full-size byte plane from a half-size one stored in the top-left of a buffer whose
 * line stride is width. Each input line becomes two output lines through 3:1 filters, first
 * vertically and then horizontally. The constructor arguments are not kept.
 */
package jpeg.upsample;

import app.codec.image.FrameHeader;

/**
 * Doubles the plane in both directions: each output line blends its input line 3:1 with the
 * neighbouring line above or below, then neighbouring samples are blended 3:1 horizontally.
 */
final class FancyByteUpsampler implements ByteRowUpsampler {
	public FancyByteUpsampler(FrameHeader comp, int cindex, int vsMax) {
	}

	@Override
	public final byte[] upsample(byte[] plane, int width, int height) {

		int w2 = width>>1;
		int h2 = height>>1;

		int hs = width;
		byte[] out = new byte[width*height]; 
		int outLine = 0;

		for (int j=0; j<h2; j++) {
			for (int i=0; i<2; i++, outLine++) {
				int iLine2 = j*hs;
				int iLine1;
				// The upper output line blends with the line above and the lower one with the line
				// below; at the top and bottom edges the neighbour is the line itself.
				if (i == 0) {
					if (j == 0) iLine1 = 0;
					else iLine1 = (j-1)*hs;
				}
				else if (j == h2 - 1) iLine1 = iLine2;
				else iLine1 = (j+1)*hs;

				//Vertical blend of the first two samples
				int invalue2 = (plane[iLine2]&0xFF)*3 + (plane[iLine1]&0xFF);
				int now = (plane[iLine2+1]&0xFF)*3 + (plane[iLine1+1]&0xFF);

				int offset = outLine*hs;
				// Weights total 16, hence the shift by four. Edge samples use only their own
				// column, e.g. a flat value of 100 gives (1600+8)>>4 = 100.
				out[offset] = (byte)(((invalue2<<2) + 8)>>4);
				out[offset+1] = (byte)((invalue2*3 + now + 7)>>4);

				//Horizontal upsampling
				int pos = offset+2;
				int a = iLine2+2;
				int b = iLine1+2;
				// w2-2 passes plus two samples before and two after fill exactly 2*w2 outputs per
				// line.
				for (int k=0; k<w2-2; k++, a++, b++) {
					int invalue1 = (plane[a]&0xFF)*3 + (plane[b]&0xFF);
					int weighted = now*3;
					out[pos++] = (byte)((weighted + invalue2 + 8)>>4);
					out[pos++] = (byte)((weighted + invalue1 + 7)>>4);

					invalue2 = now;
					now = invalue1;
				}

				out[pos] = (byte)((now*3 + invalue2 + 8)>>4);
				out[pos+1] = (byte)(((now<<2) + 7)>>4);
			}
		}
		return out;
	}
}
