/*
 * Reads page size and option fields from the segment stream, creates a bitmap of that size filled
 * with the default pixel, and lets combineRegion draw decoded region bitmaps onto it at their
 * offsets and modes.
 */
package a.a.a.jbig2.decode;

import app.value.ValueConverter;
import app.convert.SystemException;

class FaxPage extends RegionDecoder
{
	private Jbig2Bitmap decoder;
	private int rows, columns, options, defaultPixel;
	
	FaxPage(RegionDecoder.SegmentHeader header)
	{
		super(header);
		
		columns = stream.readBits(4);
		rows = stream.readBits(4);
		stream.readBits(4);
		stream.readBits(4);
		options = stream.readBits(1);
		stream.readBits(2);
		
		if (stream.isEndOfData())
		{
			throw new SystemException("Broken page information");
		}

		// The long cast keeps the byte size from overflowing: 20 columns round up to 3 bytes per
		// row before being multiplied by rows.
		if (columns < 0 || rows < 0 || ((long)columns + 7) / 8 * rows > Integer.MAX_VALUE)
		{
			throw new SystemException("Broken page information");
		}
		
		// Bit 2 of options picks the fill: 1 leads to setAll, anything else to clear.
		defaultPixel = (((options >> 2) & 1));
		decoder = new Jbig2Bitmap(columns, rows);

		if (defaultPixel == 1)
		{
			decoder.setAll();
		}
		else
		{
			decoder.clear();
		}
	}
	
	final void combineRegion(RegionDecoder region)
	{
		// Regions of other types, and FaxRegions with no bitmap, leave the page unchanged.
		if (region instanceof FaxRegion)
		{
			FaxRegion faxRegion = ValueConverter.coerceTo(region, FaxRegion.class);
			
			if (faxRegion.getDecoder() != null)
			{
				decoder.combine(faxRegion.getDecoder(), faxRegion.getX(), faxRegion.getY(), faxRegion.getMode());
			}
		}
	}
	
	final Jbig2Bitmap getDecoder()
	{
		return decoder;
	}
}
