/*
 * Record with function id 1046 that combines its bounds into the canvas's transformed region with
 * mode 1, then runs the base step.
 */
package app.canvas;

import app.error.DecodeException;

final class StateRecord extends BoundsRecord2 {
    @Override
    public final void apply(VectorCanvas graphics, WmfImage metafile, int recordIndex) throws DecodeException {
        graphics.combineTransformedRegion(this.bounds, 1);
        super.apply(graphics, metafile, recordIndex);
    }

    @Override
    public final short getFunctionId() {
        return 1046;
    }
}
