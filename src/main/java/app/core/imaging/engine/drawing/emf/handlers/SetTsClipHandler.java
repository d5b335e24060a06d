/*
 * apply neither reads the input nor touches the registers, and returns true, so the record counts
 * as handled while changing nothing.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusSetTSClip (terminal-server clip rectangles): not played; its data is skipped.
 */
public class SetTsClipHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        return true;
    }
}
