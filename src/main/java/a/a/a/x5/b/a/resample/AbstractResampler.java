/*
 * Base resampler whose checkSource hands back the given pixel array unchanged while the private
 * directory field is null, and otherwise throws a NullPointerException.
 */
package a.a.a.x5.b.a.resample;

import a.a.a.x5.b.a.alloc.MemoryScope;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import tiff.ifd.TiffDirectory;

public abstract class AbstractResampler
	extends Resampler
{
	private TiffDirectory cache;

	public AbstractResampler(int srcWidth, int srcHeight, int dstWidth, int dstHeight, RowWriter sink, MemoryScope context)
	{
		super(srcWidth, srcHeight, dstWidth, dstHeight, sink, context);
	}

	protected final int[] checkSource(IntRect rect, int[] pixels)
	{
		if (cache != null)
		{
			throw null;
		}
		return pixels;
	}
}
