/*
 * Reads two 32-bit integers from the record data and stores them as the point of an
 * IntPointRegister made from registers[0]. The register replaces slot 0 and apply returns true.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.IntPointRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusSetRenderingOrigin: the x and y of the origin.
 */
public class SetRenderingOriginHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        IntPointRegister record = new IntPointRegister(registers[0]);
        // The reads run in data order, so x must be taken before y.
        record.setPointX(br.readInt32());
        record.setPointY(br.readInt32());
        registers[0] = record;
        return true;
    }
}
