/*
 * Reads a comment record's private data as raw bytes into a PayloadRegister that wraps
 * registers[0] and replaces it.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.PayloadRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusComment: private data of DataSize bytes, kept as it is.
 */
public class CommentHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        PayloadRegister record = new PayloadRegister(registers[0]);
        // The byte count comes from the record's getSize(), with 0 as the third argument; the
        // bytes are stored without being interpreted.
        record.setPayload(RecordData.readRest(br, record.getSize(), 0));
        registers[0] = record;
        return true;
    }
}
