/*
 * Opcode 24 record: on execute it passes the color decoded by ColorOperand to the context as the
 * text color, unchanged.
 */
package a.a.a.x5.b.a.operands;

import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;

public final class ColorOp24 extends ColorOperand {

    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.setTextColor(this.color);
    }

    @Override
    public final int getOpcode() {
        return 24;
    }
}
