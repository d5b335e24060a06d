/*
 * Passes its stored value to canvas.setRasterOp and then runs the base apply; the value itself is
 * read by ShortValueRecord.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Sets the raster operation mode.
 *
 */
final class SetBrushRecord extends ShortValueRecord {
    public SetBrushRecord() {
    }

    @Override
    public final void apply(VectorCanvas canvas, WmfImage wmf, int i) throws DecodeException {
        canvas.setRasterOp(this.value);

        super.apply(canvas, wmf, i);
    }

    @Override
    public final short getFunctionId() {
        return 260;
    }
}
