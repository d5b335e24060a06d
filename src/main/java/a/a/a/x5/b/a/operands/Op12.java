/*
 * Opcode 12 record: execute passes the point decoded by PointOperator, as a whole, to the
 * context's setViewportOrigin.
 */
package a.a.a.x5.b.a.operands;

import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;

public final class Op12 extends PointOperator {


    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.setViewportOrigin(this.point);
    }

    @Override
    public final int getOpcode() {
        return 12;
    }
}
