/*
 * apply reads nothing and returns true, so the image-effect record counts as handled while every
 * register stays exactly as it was.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusSerializableObject: an image effect for the next DrawImage, which the player does not apply; its data is skipped.
 */
public class SerializableObjectHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        return true;
    }
}
