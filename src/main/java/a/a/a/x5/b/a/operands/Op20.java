package a.a.a.x5.b.a.operands;

import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;

/**
 * Opcode 20 passes the value operand straight to the context as the composite (raster operation) mode.
 */
public final class Op20 extends ValueOperator {

    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.setRop2(this.value);
    }

    @Override
    public final int getOpcode() {
        return 20;
    }
}
