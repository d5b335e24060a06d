package a.a.a.x5.b.a.operands;

import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;

/**
 * Opcode 19 passes the value operand straight to the context as the polygon fill mode.
 */
public final class Op19 extends ValueOperator {

    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.setPolyFillMode(this.value);
    }

    @Override
    public final int getOpcode() {
        return 19;
    }
}
