package app.codec;

import app.imaging.Transform2D;
import app.io.BinaryReader;
import app.io.BinaryWriter;

/**
 * Reads and writes a metafile XFORM: six 32-bit floats in the order eM11, eM12, eM21, eM22, eDx,
 * eDy (scale x, shear y, shear x, scale y, translate x, translate y).
 */
public final class ExtentCodec {
    private ExtentCodec() {
    }

    public static Transform2D read(BinaryReader reader) {
        float scaleX = reader.readFloat();
        float shearY = reader.readFloat();
        float shearX = reader.readFloat();
        float scaleY = reader.readFloat();
        float translateX = reader.readFloat();
        float translateY = reader.readFloat();
        return new Transform2D(scaleX, shearY, shearX, scaleY, translateX, translateY);
    }

    public static void write(BinaryWriter writer, Transform2D transform) {
        writer.writeFloat(transform.getScaleX());
        writer.writeFloat(transform.getShearY());
        writer.writeFloat(transform.getShearX());
        writer.writeFloat(transform.getScaleY());
        writer.writeFloat(transform.getTranslateX());
        writer.writeFloat(transform.getTranslateY());
    }
}
