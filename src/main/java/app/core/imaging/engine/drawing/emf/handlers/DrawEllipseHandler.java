/*
 * Reads an ellipse record's bounding rectangle into a CacheRegister that wraps registers[0] and
 * replaces it.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.CacheRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusDrawEllipse: the pen object id is in the flags; the bounding rectangle.
 */
public class DrawEllipseHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        CacheRegister record = new CacheRegister(registers[0]);
        // The compressed flag in the incoming register's flags decides how the rectangle is read
        // before it is copied into the cache field.
        record.copyCacheTo(RecordData.readRect(br, RecordData.isCompressed(registers[0].getFlags())));
        registers[0] = record;
        return true;
    }
}
