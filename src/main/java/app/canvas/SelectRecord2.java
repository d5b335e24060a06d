/*
 * On apply, passes the inherited marker to the canvas as the device size, then lets the base
 * record finish.
 */
package app.canvas;

import app.error.DecodeException;

final class SelectRecord2 extends PairRecord2
{
	@Override
	public final void apply(VectorCanvas canvas, WmfImage image, int wmfState) throws DecodeException
	{
		canvas.setDeviceSize(this.marker);
		super.apply(canvas, image, wmfState);
	}

	@Override
	public final short getFunctionId()
	{
		return 524;
	}
}
