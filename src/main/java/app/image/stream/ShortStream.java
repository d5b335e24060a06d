/*
 * Reads and writes one raster sample per call through getSample and setSample, offset by the
 * region origin. advance then steps the band, then the column, then the row. Callers must
 * therefore supply samples in band-interleaved pixel order across the region.
 */
package app.image.stream;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

/**
 * A sequential cursor over the data elements of a region of an image's raster: row by row, pixel
 * by pixel, band by band.
 */
public class ShortStream
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final WritableRaster raster;
	private final int bands;

	private int column;
	private int row;
	private int band;

	public ShortStream(int x, int y, int width, int height, BufferedImage image)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.raster = image.getRaster();
		this.bands = this.raster.getNumBands();
	}

	/** The next data element. */
	public int readShort()
	{
		int value = this.raster.getSample(this.x + this.column, this.y + this.row, this.band);
		this.advance();
		return value;
	}

	/** Stores the next data element. */
	public void writeShort(int value)
	{
		this.raster.setSample(this.x + this.column, this.y + this.row, this.band, value);
		this.advance();
	}

	private void advance()
	{
		// E.g. with 3 bands and width 2, six calls cover a row, going through bands 0, 1, 2 of
		// column 0 and then of column 1 before the next row.
		this.band++;
		if (this.band < this.bands)
		{
			return;
		}
		this.band = 0;
		this.column++;
		if (this.column < this.width)
		{
			return;
		}
		this.column = 0;
		if (this.row < this.height)
		{
			this.row++;
		}
	}
}
