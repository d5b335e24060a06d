/*
 * Reads an image record into a PhaseRegister that wraps registers[0] and replaces it. It reads two
 * 32-bit fields, then the source rectangle and the destination rectangle.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.PhaseRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusDrawImage: the image object id is in the flags; image attributes id, source unit, source rectangle (EmfPlusRectF) and destination rectangle.
 */
public class DrawImageHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        PhaseRegister record = new PhaseRegister(registers[0]);
        boolean compressed = RecordData.isCompressed(registers[0].getFlags());
        // The image attributes id is kept as the key and the source unit as the phase.
        record.setKey(br.readInt32());
        record.setPhase(br.readInt32());
        // The source rectangle is always read as floats; only the destination rectangle follows
        // the compressed flag.
        record.copyPrimaryTo(RecordData.readRectF(br));
        record.copySecondaryTo(RecordData.readRect(br, compressed));
        registers[0] = record;
        return true;
    }
}
