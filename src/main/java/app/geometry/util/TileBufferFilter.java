package app.geometry.util;

import app.imaging.Bounded;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RasterImageBase;
import app.imaging.RowWriter;
import font.cache3.CachedGlyphs;

/**
 * Filter that processes written pixels before passing them to the next writer.
 */
public class TileBufferFilter implements Bounded, RowWriter
{
	/** Bounds of the processed region. */
	private final IntRect bufferRect = new IntRect();
	/** Parameters for buffer filtration. */
	private PathSegments params;
	/** Next painter in the pipeline. */
	private RowWriter next;

	/**
	 * Constructor.
	 * 
	 * @param image Image that desires to get processing.
	 * @param bounds Bounds of the processed region.
	 * @param writer Destination image.
	 * @param filterParams Parameters for filter processing.
	 */
	public TileBufferFilter(final RasterImageBase image, IntRect bounds, RowWriter writer, PathSegments filterParams)
	{
		bounds.copyTo(this.bufferRect);

		this.params = filterParams;

		// The filter is registered under this instance; release must be called to unregister it.
		CachedGlyphs.register(this, image);

		this.next = writer;
	}

	@Override
	public IntRect getBounds()
	{
		// Only the size of the region is reported, placed at the origin.
		return new IntRect(0, 0, this.bufferRect.width(), this.bufferRect.height());
	}

	@Override
	public void writeRows(IntRect bounds, int[] data, IntPoint leftTop, IntPoint rightBottom)
	{
		// Processing runs before the same arrays and bounds are forwarded to the next writer.
		CachedGlyphs.lookup(this).drawInts(this, bounds, data, this.params, null);

		this.next.writeRows(bounds, data, leftTop, rightBottom);
	}

	/**
	 * Release required resources.
	 */
	public void release()
	{
		// Called from the owning filter's disposal; this undoes the registration made in the
		// constructor.
		CachedGlyphs.unregister(this);
	}

	@Override
	public int getHeight()
	{
		return this.bufferRect.height();
	}

	@Override
	public int getWidth()
	{
		return this.bufferRect.width();
	}
}
