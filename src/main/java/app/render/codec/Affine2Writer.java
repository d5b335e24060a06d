/*
 * Writes an optional Transform2D as a presence flag followed, when non-null, by six floats:
 * scaleX, shearY, shearX, scaleY, translateX, translateY. Affine2Reader reads them back in that
 * order, and a value of any other type fails the cast.
 */
package app.render.codec;

import app.imaging.Transform2D;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class Affine2Writer extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        if (value == null) {
            writer.writeBoolean(false);
            return;
        }

        writer.writeBoolean(true);

        var scale = (Transform2D) value;

        writer.writeFloat(scale.getScaleX());
        writer.writeFloat(scale.getShearY());

        writer.writeFloat(scale.getShearX());
        writer.writeFloat(scale.getScaleY());

        writer.writeFloat(scale.getTranslateX());
        writer.writeFloat(scale.getTranslateY());
    }
}
