package app.canvas;

import app.error.DecodeException;

/**
 * Opcode 0x5a. Draws the inherited polygons as polylines, then runs the base step.
 */
final class ClipRegionRecord3 extends PolyPolygonRecord3 {
	public ClipRegionRecord3() {}
	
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
