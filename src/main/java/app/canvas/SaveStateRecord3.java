/*
 * Handles metafile record 0x1e, which has no body, by saving the canvas state before the shared
 * record handling.
 */
package app.canvas;

import app.error.DecodeException;

final class SaveStateRecord3 extends EmptyRecord
{
	@Override
	public final short getFunctionId()
	{
		return 0x1e;
	}

	@Override
	public final void apply(VectorCanvas canvas, WmfImage image, int recNum) throws DecodeException
	{
		canvas.saveState();
		super.apply(canvas, image, recNum);
	}

	public SaveStateRecord3()
	{
	}
}
