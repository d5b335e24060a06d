/*
 * Reads an image-points record into an ImagePointsRegister that wraps registers[0] and replaces
 * it. It stores the attributes id, source unit and source rectangle as fields, and the destination
 * points as raw bytes.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.ImagePointsRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusDrawImagePoints: the image object id is in the flags; image attributes id, source unit, source rectangle, point count (3) and the points of the destination parallelogram.
 */
public class DrawImagePointsHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        ImagePointsRegister record = new ImagePointsRegister(registers[0]);
        record.setAttributesIndex(br.readInt32());
        record.setSrcUnit(br.readInt32());
        record.copySrcRectTo(RecordData.readRectF(br));
        // The point count is read to move past it and then dropped.
        br.readInt32();
        // The byte count comes from getSize(), with 28 as the third argument; the point bytes are
        // stored without being decoded.
        record.setPoints(RecordData.readRest(br, record.getSize(), 28));
        registers[0] = record;
        return true;
    }
}
