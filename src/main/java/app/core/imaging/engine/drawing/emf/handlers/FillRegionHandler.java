/*
 * Reads one 32-bit value into the priority of a PriorityRegister that replaces registers[0].
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.PriorityRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusFillRegion: the region object id is in the flags; brush id or colour.
 */
public class FillRegionHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        PriorityRegister record = new PriorityRegister(registers[0]);
        // The region id is in the flags, so this is the only field read.
        record.setPriority(br.readInt32());
        registers[0] = record;
        return true;
    }
}
