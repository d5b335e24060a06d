/*
 * Fills the canvas's current path and then runs the base execute; the record's data is the 16-byte
 * rectangle handled by RectRecordBase.
 */
package app.canvas;

import app.error.DecodeException;

final class EndPathRecord2 extends RectRecordBase {

    public EndPathRecord2() {
    }

    @Override
    public final int opcode() {
        return 62;
    }

    @Override
    public final void execute(final VectorCanvas canvas, final EmfMetafile metafile, final int ix) throws DecodeException {
        canvas.fillPath();
        super.execute(canvas, metafile, ix);
    }
}
