/*
 * Scales each incoming block by mapping its rectangle through scaleRect and handing the pixels,
 * with the block width as row stride, to a PixelScaler in mode 0, then writes the result to the
 * sink at the mapped position.
 */
package a.a.a.x5.b.a.resample;

import a.a.a.x5.b.a.alloc.MemoryScope;
import app.core.lib.imaging.internal.engine.scale.PixelScaler;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

public class NearestResampler
	extends Resampler
{
	public NearestResampler(int srcWidth, int srcHeight, int dstWidth, int dstHeight, RowWriter sink, MemoryScope context)
	{
		super(srcWidth, srcHeight, dstWidth, dstHeight, sink, context);
	}

	@Override
	public void writeRows(IntRect rect, int[] pixels, IntPoint from, IntPoint to)
	{
		IntRect mapped = scaleRect(rect);
		int srcRowStride = rect.width();
		int dstWidth = mapped.width();
		int dstHeight = mapped.height();
		// Blocks mapping to an empty area write nothing and skip the collection attempt.
		if (dstWidth > 0 && dstHeight > 0)
		{
			getSink().writeRows(mapped, new PixelScaler().setMode(0).scale(pixels, srcRowStride, dstWidth, dstHeight), mapped.location(),
				new IntPoint(mapped.right(), mapped.bottom()));
			getContext().tryGc();
		}
	}
}
