/*
 * Each polyline becomes its own open path, which is stroked or added to an open path bracket;
 * nothing is filled and the current position does not change.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Opcode 0x5a. Draws the inherited polygons as polylines, then runs the base step.
 */
final class PolyPolyline16Record extends PolyPolygonRecord3 {
	public PolyPolyline16Record() {}
	
	@Override
	public final int opcode() {
		return 0x5a;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile metafile,
			int recNum) throws DecodeException {
		canvas.drawPolylines(polygons);
		super.execute(canvas, metafile, recNum);
	}
}
