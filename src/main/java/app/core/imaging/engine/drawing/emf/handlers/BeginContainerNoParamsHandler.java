/*
 * Reads this record's only field, a 32-bit stack index, into a CountRegister that wraps
 * registers[0] and replaces it in the array.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.CountRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusBeginContainerNoParams: the stack index.
 */
public class BeginContainerNoParamsHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        CountRegister record = new CountRegister(registers[0]);
        // The stack index is stored in the register's count field.
        record.setCount(br.readInt32());
        registers[0] = record;
        return true;
    }
}
