/*
 * Draws the inherited polygons as polylines, then runs the inherited execute; parsing comes from
 * PolyPolyRecord.
 */
package app.canvas;

import app.error.DecodeException;

final class WindowOrgRecord extends PolyPolyRecord {
	public WindowOrgRecord() {}

	@Override
	public final int opcode() {
		return 0x07;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile metafile,
			int recNum) throws DecodeException {
		canvas.drawPolylines(polygons);
		super.execute(canvas, metafile, recNum);
	}
}
