/*
 * Reads one 32-bit value into the level of a LevelRegister that replaces registers[0].
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.LevelRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusFillPath: the path object id is in the flags; brush id or colour.
 */
public class FillPathHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        LevelRegister record = new LevelRegister(registers[0]);
        // The path id is in the flags, so this is the only field read.
        record.setLevel(br.readInt32());
        registers[0] = record;
        return true;
    }
}
