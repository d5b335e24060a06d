/*
 * Halves each row of a row-major short buffer in place by averaging sample pairs into the row's
 * left half.
 */
package jpeg.upsample;

public class PairShortUpsampler implements ShortRowUpsampler {
	@Override
	public final void upsampleRow(short[] line, int y, int length, int width) {
		int height = length/width;
		int halfWidth = width>>1;
		int offset = y;

		for (int i=0; i<height; i++, offset+=width) {
			// alternating rounding bias
			int mask = 0;
			for (int j=0, p=0; j<halfWidth; j++, p+=2) {
				// Example: the pairs 3,4 and 3,4 give (7+0)>>1 = 3 and then (7+1)>>1 = 4; the mask
				// restarts at 0 on each row.
				line[offset+j] = (short)((line[offset+p] + line[offset+p+1] + mask)>>1);
				mask ^= 0x1;
			}
		}
	}
}
