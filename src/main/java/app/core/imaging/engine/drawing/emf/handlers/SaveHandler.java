/*
 * Reads the save record's one 32-bit stack index and keeps it as the address of an AddressRegister
 * made from registers[0]. That register is written back to slot 0 and apply returns true.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.AddressRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusSave: the stack index the state is saved under.
 */
public class SaveHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        AddressRegister record = new AddressRegister(registers[0]);
        record.setAddress(br.readInt32());
        registers[0] = record;
        return true;
    }
}
