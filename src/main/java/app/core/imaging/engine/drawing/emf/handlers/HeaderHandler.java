/*
 * Reads the header's four 32-bit fields into a ModeRegister that replaces registers[0], splitting
 * the first field into two parts kept in a new Handler.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.ModeRegister;
import app.codec.fields.Register;
import app.codec.parts.Handler;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusHeader: the version (metafile signature in the top 20 bits, graphics version in the low 12), the EMF+ flags (bit 0: made for a video display) and the logical dots per inch across and down.
 */
public class HeaderHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        ModeRegister record = new ModeRegister(registers[0]);
        int version = br.readInt32();
        Handler handler = new Handler();
        // The unsigned shift keeps the top 20 bits without sign, so 0x12345678 gives 0x12345 here
        // and 0x678 below.
        handler.setMetafileSignature(version >>> 12);
        handler.setGraphicsVersion(version & 0xFFF);
        record.setHandler(handler);
        // The next three ints go, in stored order, into mode, count and limit.
        record.setMode(br.readInt32());
        record.setCount(br.readInt32());
        record.setLimit(br.readInt32());
        registers[0] = record;
        return true;
    }
}
