/*
 * Record with function id 523 that sets the canvas device origin from its stored point, then runs
 * the point-record base step.
 */
package app.canvas;

import app.error.DecodeException;

final class OriginRecord extends PointRecord {
    @Override
    public final void apply(VectorCanvas graphics, WmfImage metafile, int recordIndex) throws DecodeException {
        graphics.setDeviceOrigin(this.position);
        super.apply(graphics, metafile, recordIndex);
    }

    @Override
    public final short getFunctionId() {
        return 523;
    }
}
