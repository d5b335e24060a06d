/*
 * Scales the source image to the target's size by averaging, for each destination pixel, the
 * source pixels it overlaps, weighted by shared area. Both axes are cut on a grid of source size
 * times destination size units. resample builds the row segments, then the column segments through
 * buildColumns. It then sums weighted channels per destination column and writes each finished
 * destination row into the target's bytes.
 */
package app.imaging.blend;

import a.a.a.x5.b.a.image.ImageRows;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;
import java.util.List;

/*
 *  Resamples the source image into the target image
 *  by proportional area averaging.
 */
public class ImageBlender {

	private BufferedImage source, target;
	private int srcWidth, srcHeight;
	private int dstWidth, dstHeight;

	/**
	 * Parallel lists with one entry per row segment: its length in grid units, its source row and
	 * its destination row; the col lists hold the same for columns.
	 */
	private List<Integer> rowSpans;
	private List<Integer> rowStarts;
	private List<Integer> rowIndexes;
	private List<Integer> colSpans;
	private List<Integer> colStarts;
	private List<Integer> colIndexes;

	public ImageBlender(BufferedImage source, BufferedImage target) {
		this.source = source;
		this.target = target;

		srcWidth = source.getWidth();
		srcHeight = source.getHeight();

		dstWidth = target.getWidth();
		dstHeight = target.getHeight();
	}

	/**
	 * Cuts the width as resample cuts the height; for 3 source and 2 destination columns the
	 * (span, source, destination) segments are (2,0,0), (1,1,0), (1,1,1), (2,2,1).
	 */
	private void buildColumns() {
		this.colSpans = new ArrayList<Integer>();
		this.colStarts = new ArrayList<Integer>();
		this.colIndexes = new ArrayList<Integer>();

		int d, s, span, colIndex = 0;
		d = this.dstWidth;
		s = this.srcWidth;

		for (int col = 0; col < this.srcWidth; )
		{
			span = d < s ? d : s;

			this.colSpans.add(span);
			this.colStarts.add(col);
			this.colIndexes.add(colIndex);

			d -= span;			/* reduce column counts    */
			s -= span;

			// d counts the units left in the current source column and s those left in the current
			// destination column.
			if (d == 0)		/*  destination column done */
			{
				col++;		/*  increment source column  */
				d = this.dstWidth;
			}

			if (s == 0)		/*  source column done      */
			{
				colIndex++;	/*  increment index          */
				s = this.srcWidth;
			}

		}
	}

	public void resample() {

		this.rowSpans = new ArrayList<Integer>();
		this.rowStarts = new ArrayList<Integer>();
		this.rowIndexes = new ArrayList<Integer>();

		int d, s, span, rowIndex = 0, row = 0;

		s = this.srcHeight;
		d = this.dstHeight;

		for ( ; row < this.srcHeight; )
		{
			span = d < s ? d : s;
			this.rowSpans.add(span);
			this.rowStarts.add(row);
			this.rowIndexes.add(rowIndex);

			d -= span;

			s -= span;

			if (d == 0)		/*  whole destination row done  */
			{
				d = this.dstHeight;
				row++;		/*  next row                    */
			}

			if (s == 0)		/*  whole source row done       */
			{
				rowIndex++;	/*  next destination row        */
				s = this.srcHeight;
			}
		}

		buildColumns();

		// Total weight each destination pixel gathers, and so the divisor for its averages.
		final int srcArea = srcWidth * srcHeight;

		float[] rAccum = new float[dstWidth];
		float[] gAccum = new float[dstWidth];
		float[] bAccum = new float[dstWidth];
		float[] aAccum = new float[dstWidth];

		// The cast needs a byte-backed raster; the writes below take four bytes per pixel in
		// alpha, blue, green, red order, with rows packed end to end.
		final byte[] dst = ((DataBufferByte) target.getRaster().getDataBuffer()).getData();

		final int rowsCount = rowStarts.size();
		final int colsCount = colStarts.size();

		int[] rgbRow = null;

		for (row = 0; row < rowsCount; ++row) {

			final int rowSpan = rowSpans.get(row);
			final int rowStart = rowStarts.get(row);
			final int rowIndex0 = rowIndexes.get(row);
			// Destination row of the next segment, or -1 on the last one, so a change marks the
			// current destination row as complete and the final row is always written.
			final int rowIndex1 = row < rowsCount - 1
				? rowIndexes.get(row + 1)
				: -1;

			if (row > 0 && rowStart == rowStarts.get(row - 1)) {
				// reuse pixel values from row one above
			}
			else {
				// read a row of pixels into rgbRow variable
				rgbRow = ImageRows.getRowRgb(source, rowStart);
			}

			for (int col = 0; col < colsCount; col++) {

				span = colSpans.get(col);
				final int colStart = colStarts.get(col);
				final int colIndex = colIndexes.get(col);

				final int area = span * rowSpan;
				final int rgb = rgbRow[colStart];

				float alpha = rgb >>> 24;
				float red = (rgb >> 16) & 0xFF; // red component 0-255
				float green = (rgb >> 8) & 0xFF; // green component 0-255
				float blue = rgb & 0xFF; // blue component 0-255

				// Colour is premultiplied by alpha unless the pixel is opaque, so transparent
				// pixels add little colour to the sums.
				if (rgb >>> 24 != 0xFF) {
					float alphaFactor = alpha / 255f;

					red *= alphaFactor;
					green *= alphaFactor;
					blue *= alphaFactor;
				}

				aAccum[colIndex] += alpha * area;
				rAccum[colIndex] += red * area;
				gAccum[colIndex] += green * area;
				bAccum[colIndex] += blue * area;
			}

			if (rowIndex0 != rowIndex1) {

				// store scaled pixel values

				int dstPos = rowIndex0 * dstWidth << 2;

				for (int col = 0; col < dstWidth; col++) {

					// For rounded alpha of 0 or 255 the sums are divided by srcArea; for partial
					// alpha the divisor becomes the alpha-weighted area, which undoes the
					// premultiplication.
					float alphaFactor = srcArea;

					int alpha = Math.round(aAccum[col] / alphaFactor);

					if (alpha <= 0) {
						alpha = 0;
					}
					else if (alpha >= 255){
						alpha = 255;
					}
					else {
						// Example: one opaque red pixel and one clear pixel merged into one give
						// srcArea 2, aAccum 255 and alpha 128; the divisor becomes 1, so red stays
						// 255 rather than darkening.
						alphaFactor = aAccum[col] / 255f;
					}

					int red = Math.round(rAccum[col] / alphaFactor);
					int green = Math.round(gAccum[col] / alphaFactor);
					int blue = Math.round(bAccum[col] / alphaFactor);

					if (red < 0) {
						red = 0;
					}
					else if (red > 255) {
						red = 255;
					}

					if (green < 0) {
						green = 0;
					}
					else if (green > 255) {
						green = 255;
					}

					if (blue < 0) {
						blue = 0;
					}
					else if (blue > 255) {
						blue = 255;
					}

					// write in alpha, blue, green, red byte order

					dst[dstPos++] = (byte) alpha;
					dst[dstPos++] = (byte) blue;
					dst[dstPos++] = (byte) green;
					dst[dstPos++] = (byte) red;
				}

				// reset sums

				for (int col = 0; col < dstWidth; col++) {
					// Kept across source rows, since one destination row collects sums from
					// several of them.
					rAccum[col] =
						gAccum[col] =
						bAccum[col] =
						aAccum[col] = 0;
				}
			}
		}
	}
}
