/*
 * Handles metafile record 521 by setting the canvas text colour from the inherited color field,
 * then running the shared handling.
 */
package app.canvas;

import app.error.DecodeException;

final class SetClipRecord extends ColorRecord
{
	@Override
	public final short getFunctionId()
	{
		return 521;
	}

	@Override
	public final void apply(VectorCanvas canvas, WmfImage image, int recNum) throws DecodeException
	{
		canvas.setTextColor(color);
		super.apply(canvas, image, recNum);
	}

	public SetClipRecord()
	{
	}
}
