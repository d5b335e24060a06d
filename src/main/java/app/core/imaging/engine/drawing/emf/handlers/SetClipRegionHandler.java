/*
 * Without reading the input, apply turns registers[0] into a StatusRegister, stores it back in
 * slot 0 and returns true; the object id and mode bits are not decoded here.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.codec.fields.StatusRegister;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusSetClipRegion: the region object id and the combine mode are in the flags; no data.
 */
public class SetClipRegionHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        StatusRegister record = new StatusRegister(registers[0]);
        registers[0] = record;
        return true;
    }
}
