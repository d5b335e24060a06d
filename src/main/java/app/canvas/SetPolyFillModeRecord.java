/*
 * WMF record 262 passes its short to the canvas fill mode; only paths created after this take the
 * new winding rule.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * WMF record that sets the polygon fill mode
 */
final class SetPolyFillModeRecord extends ShortValueRecord {
	@Override
	public final short getFunctionId() {
		return 262;
	}

	@Override
	public final void apply(VectorCanvas graphicsContext, WmfImage emf,
			int frameBase) throws DecodeException {
		graphicsContext.setPolyFillMode(value);
		super.apply(graphicsContext, emf, frameBase);
	}
}
