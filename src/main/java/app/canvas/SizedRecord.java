/*
 * Record with opcode 8 that draws its polygon list as one poly-polygon on the canvas, then runs
 * the base step.
 */
package app.canvas;

import app.error.DecodeException;

final class SizedRecord extends PolyPolyRecord {
    public SizedRecord() {}

    @Override
    public final int opcode() {
        return 8;
    }

    @Override
    public final void execute(VectorCanvas graphics, EmfMetafile metafile, int recordIndex) throws DecodeException {
        graphics.drawPolyPolygon(this.polygons);
        super.execute(graphics, metafile, recordIndex);
    }
}
