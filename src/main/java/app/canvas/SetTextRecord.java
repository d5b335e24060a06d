/*
 * Removes the canvas object whose index is the stored value, then runs the base apply.
 */
package app.canvas;

import app.error.DecodeException;

final class SetTextRecord extends ShortRecord2 {
    public SetTextRecord() {
    }

    @Override
    public final void apply(VectorCanvas canvas, WmfImage wmf, int i) throws DecodeException {
        canvas.deleteObject(value);

        super.apply(canvas, wmf, i);
    }

    @Override
    public final short getFunctionId() {
        return 496;
    }
}
