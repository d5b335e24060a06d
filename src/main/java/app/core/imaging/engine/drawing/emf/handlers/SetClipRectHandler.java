/*
 * Reads one rectangle with RecordData.readRectF and copies it into the extra buffer of an
 * ExtraBufferRegister made from registers[0]. That register replaces slot 0; the combine mode in
 * the flags is not read here.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.ExtraBufferRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusSetClipRect: the combine mode is in the flags; the data is one EmfPlusRectF.
 */
public class SetClipRectHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        ExtraBufferRegister record = new ExtraBufferRegister(registers[0]);
        record.copyExtraBuffer(RecordData.readRectF(br));
        registers[0] = record;
        return true;
    }
}
