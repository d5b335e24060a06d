/*
 * Handles metafile record 0x20d by setting the canvas origin from the inherited position before
 * the shared handling.
 */
package app.canvas;

import app.error.DecodeException;

final class SetWindowRecord2 extends PointRecord
{
	@Override
	public final short getFunctionId()
	{
		return 0x20d;
	}

	@Override
	public final void apply(VectorCanvas canvas, WmfImage image, int recNum) throws DecodeException
	{
		canvas.setOrigin(position);
		super.apply(canvas, image, recNum);
	}
}
