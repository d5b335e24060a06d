/*
 * On apply, sets the canvas window extent from the inherited x, y, width and height, then passes
 * control to the base record.
 */
package app.canvas;

import app.error.DecodeException;

final class FillRectRecord extends PointRecord2
{
	@Override
	public final void apply(VectorCanvas canvas, WmfImage image, int wmfState) throws DecodeException
	{
		canvas.setWindowExtent(this.x, this.y, this.width, this.height);
		super.apply(canvas, image, wmfState);
	}

	@Override
	public final short getFunctionId()
	{
		return 1040;
	}
}
