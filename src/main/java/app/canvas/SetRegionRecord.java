/*
 * Handles metafile record 0x20e by passing the inherited marker to canvas.setPageSize, then
 * running the shared handling.
 */
package app.canvas;

import app.error.DecodeException;

final class SetRegionRecord extends PairRecord2
{
	@Override
	public final short getFunctionId()
	{
		return 0x20e;
	}

	@Override
	public final void apply(VectorCanvas canvas, WmfImage image, int recNum) throws DecodeException
	{
		canvas.setPageSize(marker);
		super.apply(canvas, image, recNum);
	}
}
