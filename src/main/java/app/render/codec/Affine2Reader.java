/*
 * Reads an optional Transform2D. A false presence flag yields null; otherwise six floats are read
 * and passed to the constructor in that same order.
 */
package app.render.codec;

import app.imaging.Transform2D;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class Affine2Reader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        var slX = reader.readFloat();
        var slY = reader.readFloat();

        var smX = reader.readFloat();
        var smY = reader.readFloat();

        var oX = reader.readFloat();
        var oY = reader.readFloat();

        return new Transform2D(slX, slY, smX, smY, oX, oY);
    }
}
