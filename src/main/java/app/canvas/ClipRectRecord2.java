/*
 * Handles the metafile record with function id 0x412 by passing its four shorts to
 * canvas.scaleSize, bottom first, before the shared record handling.
 */
package app.canvas;

import app.error.DecodeException;

final class ClipRectRecord2 extends ShortRectRecord
{
	@Override
	public final short getFunctionId()
	{
		return 0x412;
	}

	@Override
	public final void apply(VectorCanvas canvas, WmfImage image, int recNum) throws DecodeException
	{
		canvas.scaleSize(bottom, right, top, left);
		super.apply(canvas, image, recNum);
	}
}
