/*
 * Point record with function id 0x0211 that moves the canvas viewport origin by its position
 * before running the inherited apply.
 */
package app.canvas;

import app.error.DecodeException;

final class ViewportOriginRecord extends PointRecord{
    @Override
    public final void apply(VectorCanvas canvas, WmfImage image,
            int recordNumber) throws DecodeException{
        final int x = position.x;
        final int y = position.y;
        // The position is added to the canvas's current origin rather than replacing it; for
        // example, origin (10, 20) with position (5, -3) becomes (15, 17).
        canvas.setViewportOrigin(canvas.state.origin.x + x, canvas.state.origin.y + y);

        super.apply(canvas, image, recordNumber);
    }

    @Override
    public final short getFunctionId(){
        return 0x0211;
    }
}
