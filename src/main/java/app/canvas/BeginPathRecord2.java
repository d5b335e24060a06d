/*
 * Record with opcode 59 and an empty body that turns on path mode and starts a new path at the
 * origin, using the state's fill flag, before the base step runs.
 */
package app.canvas;

import java.awt.geom.GeneralPath;
import app.error.DecodeException;

final class BeginPathRecord2 extends EmptyBodyRecord {
    @Override
    public final int opcode() {
        return 59;
    }

    @Override
    public final void execute(VectorCanvas graphics, EmfMetafile metafile, int recordIndex) throws DecodeException {
        graphics.pathMode = true;
        graphics.state.path = new GeneralPath(graphics.state.getFillFlag());
        graphics.state.path.moveTo(0.0F, 0.0F);
        super.execute(graphics, metafile, recordIndex);
    }
}
