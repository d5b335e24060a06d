/*
 * Handles WMF function 259 by passing the inherited short value to the canvas as its units, then
 * running the base apply step.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * WMF record that sets the canvas units
 */
final class SelectObjectRecord extends ShortValueRecord {
	@Override
	public final short getFunctionId() {
		return 259;
	}

	@Override
	public final void apply(VectorCanvas graphicsContext, WmfImage emf,
			int frameBase) throws DecodeException {
		graphicsContext.setUnits(value);
		super.apply(graphicsContext, emf, frameBase);
	}
}
