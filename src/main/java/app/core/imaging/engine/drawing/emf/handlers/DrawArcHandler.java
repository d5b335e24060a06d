/*
 * Reads an arc record into a RatioPairRegister that wraps registers[0] and replaces it: two float
 * angles, then the bounding rectangle.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.RatioPairRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusDrawArc: the pen object id is in the flags; start angle, sweep angle and the bounding rectangle.
 */
public class DrawArcHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        RatioPairRegister record = new RatioPairRegister(registers[0]);
        // The compressed flag from the incoming register's flags selects how readRect reads the
        // rectangle; the angles are floats in either case.
        boolean compressed = RecordData.isCompressed(registers[0].getFlags());
        // The start angle is stored as the left ratio and the sweep angle as the right ratio.
        record.setLeftRatio(br.readFloat());
        record.setRightRatio(br.readFloat());
        record.copyLookupTo(RecordData.readRect(br, compressed));
        registers[0] = record;
        return true;
    }
}
