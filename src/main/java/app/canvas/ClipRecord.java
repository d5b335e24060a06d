/*
 * Replays a stored point list by drawing it as a polyline on the canvas, then hands execution on
 * to the base record.
 */
package app.canvas;

import app.error.DecodeException;

final class ClipRecord extends PointsRecordBase
{
	public ClipRecord()
	{
	}

	@Override
	public final int opcode()
	{
		return 4;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile image, int wmfState) throws DecodeException
	{
		canvas.drawPolyline(this.points);
		super.execute(canvas, image, wmfState);
	}
}
