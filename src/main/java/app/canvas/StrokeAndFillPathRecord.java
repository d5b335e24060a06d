/*
 * Record 63 fills the path collected in the state and then strokes it, so the outline is painted
 * over the fill.
 */
package app.canvas;

import app.error.DecodeException;

final class StrokeAndFillPathRecord extends RectRecordBase {
	@Override
	public final int opcode() {
		return 63;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile meta, int render) throws DecodeException {
		canvas.fillPath();
		canvas.strokePath();
		super.execute(canvas, meta, render);
	}
}
