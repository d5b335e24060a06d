/*
 * Reads the restore record's single 32-bit integer, the stack index, and keeps it as the offset of
 * an OffsetRegister built from registers[0]. That register then replaces slot 0.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.OffsetRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusRestore: the stack index of the state restored.
 */
public class RestoreHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        OffsetRegister record = new OffsetRegister(registers[0]);
        record.setOffset(br.readInt32());
        // The OffsetRegister is a new local object, so without this store the value just read
        // would be lost to the caller.
        registers[0] = record;
        return true;
    }
}
