/*
 * Opcode 33 record whose execute only calls the context's saveState; IntOp34's execute calls
 * restoreState with its int.
 */
package a.a.a.x5.b.a.operands;

import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;

public final class FlushOp33 extends NoOperandOperator {

    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.saveState();
    }

    @Override
    public final int getOpcode() {
        return 33;
    }
}
