/*
 * Draws the record's points as a polyline through canvas.drawPolyline and then runs the base
 * apply.
 */
package app.canvas;

import app.error.DecodeException;

final class SetFontRecord extends PointArrayRecord {
    public SetFontRecord() {
    }

    @Override
    public final void apply(VectorCanvas canvas, WmfImage wmf, int i) throws DecodeException {
        canvas.drawPolyline(points);

        super.apply(canvas, wmf, i);
    }

    @Override
    public final short getFunctionId() {
        return 805;
    }
}
