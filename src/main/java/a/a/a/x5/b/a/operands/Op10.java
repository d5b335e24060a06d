package a.a.a.x5.b.a.operands;

import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;

/**
 * Opcode 10 passes the point operand to the context as the window origin.
 */
public final class Op10 extends PointOperator {


    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.setWindowOrigin(this.point);
    }

    @Override
    public final int getOpcode() {
        return 10;
    }
}
