/*
 * Applies a point-valued record by storing its x in the canvas state's rotationAngle and its y in
 * opacity, then running the base execute.
 */
package app.canvas;

import app.error.DecodeException;

final class ResolutionRecord extends PointValueRecord {
    @Override
    public final int opcode() {
        return 13;
    }

    @Override
    public final void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException {
        int x = this.point.x;
        int y = this.point.y;
        GraphicsState state = canvas.state;
        state.rotationAngle = x;
        state.opacity = y;
        super.execute(canvas, metafile, index);
    }
}
