package a.a.a.x5.b.a.operands;

import metadata.reader.ReservedMarker;
import app.render2.LayerContext;
import app.metafile.render.Metafile;
import font.table.BlockException;

/**
 * Opcode 9 sets the window size from the point and also exposes it through getPoint.
 */
public final class PointOp9 extends PointRecord {

    @Override
    protected final void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        context.setWindowSize(this.point);
    }

    /**
     * Returns the stored instance, which is null until read has run.
     */
    public final ReservedMarker getPoint() {
        return this.point;
    }

    @Override
    public final int getOpcode() {
        return 9;
    }
}
