package a.a.a.x5.b.a.operands;

import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;

/**
 * Opcode 22 passes the value operand straight to the context as the text alignment.
 */
public final class Op22 extends ValueOperator {

    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.setTextAlign(this.value);
    }

    @Override
    public final int getOpcode() {
        return 22;
    }
}
