/*
 * Handles WMF function 544 by translating the canvas path by the record's position, x then y,
 * before the base apply step runs.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * WMF record that translates the canvas path by its point
 */
final class SetPointRecord extends PointRecord {
	@Override
	public final short getFunctionId() {
		return 544;
	}

	@Override
	public final void apply(VectorCanvas graphicsContext, WmfImage emf,
			int frameBase) throws DecodeException {
		graphicsContext.translatePath(position.x, position.y);
		super.apply(graphicsContext, emf, frameBase);
	}
}
