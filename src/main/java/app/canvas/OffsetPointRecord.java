/*
 * Passes the inherited position to canvas.lineTo during playback, then runs the inherited apply;
 * parsing and writing come from PointRecord.
 */
package app.canvas;

import app.error.DecodeException;

final class OffsetPointRecord extends PointRecord {
	public OffsetPointRecord() {}
	
	@Override
	public final void apply(VectorCanvas canvas, WmfImage image, int recNum)
	throws DecodeException
	{
		// Draws to the stored point. Function id 0x0213.
		canvas.lineTo(position.x, position.y);
		super.apply(canvas, image, recNum);
	}

	@Override
	public final short getFunctionId() {
		return (short)0x0213;
	}
}
