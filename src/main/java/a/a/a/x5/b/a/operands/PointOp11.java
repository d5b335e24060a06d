/*
 * Opcode 11 record: PointRecord decodes the eight-byte point, and execute passes it to the
 * context's setViewportSize.
 */
package a.a.a.x5.b.a.operands;

import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;

public final class PointOp11 extends PointRecord {

    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.setViewportSize(this.point);
    }

    @Override
    public final int getOpcode() {
        return 11;
    }
}
