/*
 * Draws the record's points as a polygon on the canvas and then runs the base apply; the body
 * layout comes from PointArrayRecord.
 */
package app.canvas;

import app.error.DecodeException;

final class SelectRecord extends PointArrayRecord {
    public SelectRecord() {
    }

    @Override
    public final void apply(VectorCanvas canvas, WmfImage wmf, int i) throws DecodeException {
        canvas.drawPolygon(points);

        super.apply(canvas, wmf, i);
    }

    @Override
    public final short getFunctionId() {
        return 804;
    }
}
