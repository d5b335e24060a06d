package a.a.a.x5.b.a.operands;

import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;

/**
 * Opcode 25 sets the decoded RGB color as the context's background (fill) colour.
 */
public final class ColorOp25 extends ColorOperand {

    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.setBackgroundColor(this.color);
    }

    @Override
    public final int getOpcode() {
        return 25;
    }
}
