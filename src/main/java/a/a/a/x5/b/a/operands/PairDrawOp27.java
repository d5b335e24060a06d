package a.a.a.x5.b.a.operands;

import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;

/**
 * Opcode 27 sets the context's current position from the point decoded by PointOperator.
 */
public final class PairDrawOp27 extends PointOperator {

    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.moveTo(this.point.x, this.point.y);
    }

    @Override
    public final int getOpcode() {
        return 27;
    }
}
