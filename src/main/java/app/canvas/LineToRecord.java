/*
 * Record 0x36 draws to its point: inside a path bracket the canvas extends the path, outside it
 * strokes one segment from the current position, which then moves to the point.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Point;

/**
 * Opcode 0x36. Passes the stored point to lineTo, then runs the base step.
 */
final class LineToRecord extends PointRecordBase {

	public LineToRecord() {}
	
	public LineToRecord(int x, int y) {
		origin = new Point(x, y);
	}
	
	@Override
	public final int opcode() {
		return 0x36;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile metafile,
			int recNum) throws DecodeException {
		canvas.lineTo(origin.x, origin.y);
		super.execute(canvas, metafile, recNum);
	}
}
