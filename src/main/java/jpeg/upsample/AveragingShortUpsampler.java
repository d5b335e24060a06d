/*
 * Reduces each 2x2 block of a row-major short buffer to its average, in place. A first pass sums
 * horizontal pairs into the left half of each row, and a second pass adds row pairs and shifts
 * right by two.
 */
package jpeg.upsample;

public class AveragingShortUpsampler implements ShortRowUpsampler {
	@Override
	public final void upsampleRow(short[] line, int y, int length, int width) {
		int height = length/width;

		int halfWidth = width>>1;
		int halfHeight = height>>1;

		int offset = y;
		for (int i=0; i<height; i++, offset+=width) {
			for (int j=0, p=0; j<halfWidth; j++, p+=2) line[offset+j] = (short)(line[offset+p] + line[offset+p+1]);
		}

		//average vertical pairs of lines
		int pStart = y;
		int pos = y;
		for (int i=0; i<halfHeight; i++, pStart+=width, pos+=(width<<1)) {
			// Example: rows 10,20 and 30,40 give row sums 30 and 70, then (30+70)>>2 = 25. Row i
			// is written only once rows 2i and 2i+1 have been read.
			for (int j=0; j<halfWidth; j++) line[pStart+j] = (short)((line[pos+j] + line[pos+(width)+j])>>2);
		}
	}
}
