/*
 * Shifts the window origin by the stored point relative to the canvas's current origin; an origin
 * of (100, 50) with offset (10, -5) becomes (110, 45).
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Specifies X and Y offsets to be added to the window origin of the current metafile.
 *
 */
final class OffsetViewportRecord extends PointRecord {
    @Override
    public final void apply(VectorCanvas canvas, WmfImage wmf, int i) throws DecodeException {
        int xofs = this.position.x;
        int yofs = this.position.y;
        canvas.setWindowOrigin(canvas.state.origin.x + xofs, canvas.state.origin.y + yofs);

        super.apply(canvas, wmf, i);
    }

    @Override
    public final short getFunctionId() {
        return 527;
    }
}
