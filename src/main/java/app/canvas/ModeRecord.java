/*
 * Record with opcode 9 that applies its marker to the canvas as the device size before running the
 * inherited execute.
 */
package app.canvas;

import app.error.DecodeException;

final class ModeRecord extends RectPairRecord{
    public ModeRecord(){
        // intentionally left blank
    }

    @Override
    public final int opcode(){
        return 9;
    }

    @Override
    public final void execute(VectorCanvas canvas, EmfMetafile metafile,
            int recordNumber) throws DecodeException{
        canvas.setDeviceSize(marker);
        super.execute(canvas, metafile, recordNumber);
    }
}
