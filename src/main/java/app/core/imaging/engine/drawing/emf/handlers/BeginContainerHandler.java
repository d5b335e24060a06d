/*
 * Reads the body of a begin-container record into a ContainerRegister built from registers[0],
 * which then replaces registers[0]. The body is two float rectangles and a 32-bit stack index,
 * read in that order.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.ContainerRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusBeginContainer: the page unit is in the flags; destination and source rectangles (EmfPlusRectF) and the stack index.
 */
public class BeginContainerHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        ContainerRegister record = new ContainerRegister(registers[0]);
        // The destination rectangle comes first in the stream, then the source; reversing these
        // two reads would swap the rectangles.
        record.copyDestRectTo(RecordData.readRectF(br));
        record.copySrcRectTo(RecordData.readRectF(br));
        record.setStackIndex(br.readInt32());
        registers[0] = record;
        return true;
    }
}
