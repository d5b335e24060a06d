/*
 * Reads the record's single 32-bit index into the handle index of a ReleaseHandleRegister that
 * replaces registers[0].
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.codec.fields.ReleaseHandleRegister;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusEndContainer: the stack index of the container closed.
 */
public class EndContainerHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        ReleaseHandleRegister record = new ReleaseHandleRegister(registers[0]);
        // Nothing beyond these 4 bytes is read.
        record.setHandleIndex(br.readInt32());
        registers[0] = record;
        return true;
    }
}
