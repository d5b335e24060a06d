/*
 * Reads the page scale, one float, into the gain ratio of a GainRatioRegister built from
 * registers[0]. The register is written back to slot 0; the page unit is not taken from the data.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.GainRatioRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusSetPageTransform: the page unit is in the flags; the page scale.
 */
public class SetPageTransformHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        GainRatioRegister record = new GainRatioRegister(registers[0]);
        record.setGainRatio(br.readFloat());
        registers[0] = record;
        return true;
    }
}
