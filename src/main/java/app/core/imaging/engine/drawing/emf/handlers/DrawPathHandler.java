/*
 * Reads one 32-bit value into the pen index of a StrokeRegionRegister that replaces registers[0].
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.codec.fields.StrokeRegionRegister;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusDrawPath: the path object id is in the flags; the pen object id.
 */
public class DrawPathHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        StrokeRegionRegister record = new StrokeRegionRegister(registers[0]);
        // The path id is in the flags, so the pen index is the only field read from the data.
        record.setPenIndex(br.readInt32());
        registers[0] = record;
        return true;
    }
}
