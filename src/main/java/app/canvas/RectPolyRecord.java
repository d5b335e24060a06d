/*
 * On apply, passes the stored bounds and the value 4 to the canvas's transformed-region
 * combination, then runs the base step.
 */
package app.canvas;

import app.error.DecodeException;

final class RectPolyRecord extends BoundsRecord2 {
	@Override
	public final void apply(VectorCanvas ec, WmfImage wmf, int render) throws DecodeException {
		ec.combineTransformedRegion(this.bounds, 4);
		super.apply(ec, wmf, render);
	}

	@Override
	public final short getFunctionId() {
		return 0x0415;
	}

}
