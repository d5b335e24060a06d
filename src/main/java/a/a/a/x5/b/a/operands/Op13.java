package a.a.a.x5.b.a.operands;

import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;

/**
 * Opcode 13 passes the point's x and y separately as the brush origin.
 */
public final class Op13 extends PointOperator {

    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.setBrushOrigin(this.point.x, this.point.y);
    }

    @Override
    public final int getOpcode() {
        return 13;
    }
}
