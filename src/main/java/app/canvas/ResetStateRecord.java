/*
 * Clears the path mode flag and the stored path region on the canvas before the base execute runs;
 * the record adds no data fields of its own.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Leaves path mode and discards the current path region.
 *
 */
final class ResetStateRecord extends EmptyBodyRecord {
    @Override
    public final int opcode() {
        return 68;
    }

    @Override
    public final void execute(final VectorCanvas canvas, final EmfMetafile metafile, final int ix) throws DecodeException {
        canvas.pathMode = false;
        canvas.state.pathRegion = null;
        super.execute(canvas, metafile, ix);
    }
}
