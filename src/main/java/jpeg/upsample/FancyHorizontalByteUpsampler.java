package jpeg.upsample;

import app.codec.image.FrameHeader;

/**
 * Writes two output lines per input line, blending the input line 3:1 with the previous one
 * and then neighbouring samples 3:1 horizontally.
 */
final class FancyHorizontalByteUpsampler implements ByteRowUpsampler {
	private final FrameHeader component;

	public FancyHorizontalByteUpsampler(FrameHeader component, int cindex) {
		this.component = component;
	}

	private void upsampleRows(byte[] plane, int line2, int line1, int hs, byte[][] tmp, int outLine) {
		// Both passes use the same pair of input lines, so the two output lines they write are
		// identical.
		for (int i=0; i<2; i++, outLine++) {
			int iLine2 = line2*hs;
			int iLine1 = line1*hs;

			int invalue = (plane[iLine2]&0xFF)*3 + (plane[iLine1]&0xFF);
			int now = (plane[iLine2+1]&0xFF)*3 + (plane[iLine1+1]&0xFF);

			int offset1 = hs*outLine;
			tmp[0][offset1] = (byte)(((invalue<<2) + 8)>>4);
			tmp[0][offset1+1] = (byte)((invalue*3 + now + 7)>>4);

			int a = 2;
			// k runs from 1 to component.width*8-2 and reads one sample ahead, so each line gets
			// 2+2*(w*8-2)+2 = w*16 = hs outputs.
			for (int k=1; k<(component.width<<3)-1; k++) {
				int nowNext = (plane[iLine2+k+1]&0xFF)*3 + (plane[iLine1+k+1]&0xFF);
				int weighted = now*3;

				tmp[0][offset1 + a++] = (byte)((weighted + invalue + 8)>>4);
				tmp[0][offset1 + a++] = (byte)((weighted + nowNext + 7)>>4);

				invalue = now;
				now = nowNext;  
			}

			tmp[0][offset1 + a++] = (byte)((now*3 + invalue + 8)>>4);
			tmp[0][offset1 + a] = (byte)(((now<<2) + 7)>>4);
		}
	}

	@Override
	public final byte[] upsample(byte[] plane, int width, int height) {
		// Multiplication binds tighter than the shift, so hs is component.width*16.
		int hs = (component.width)*(8)<<1;
		int vs = plane.length/hs;

		byte[][] out = new byte[1][hs*vs]; 

		upsampleRows(plane, 0, 0, hs, out, 0);

		for (int j=2, line=1; j<vs; j+=2, line++) {
			upsampleRows(plane, line, line-1, hs, out, j);
		}

		return out[0];
	}
}
