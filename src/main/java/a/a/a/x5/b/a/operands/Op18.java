/*
 * Opcode 18 record: execute hands ValueOperator's value unchanged to the context's
 * setBackgroundMode, with no range check here.
 */
package a.a.a.x5.b.a.operands;

import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;

public final class Op18 extends ValueOperator {

    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.setBackgroundMode(this.value);
    }

    @Override
    public final int getOpcode() {
        return 18;
    }
}
