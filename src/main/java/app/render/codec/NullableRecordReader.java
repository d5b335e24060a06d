/*
 * Reads an optional Transform in up to three steps. A false presence flag returns null, and a true
 * identity flag returns new Transform() without reading any floats.
 */
package app.render.codec;

import app.draw.style.Transform;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class NullableRecordReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // This identity flag is read only after presence is confirmed. When it is false, six
        // floats follow and go to the constructor in read order.
        var isIdentity = reader.readBoolean();

        if (isIdentity) {
            return new Transform();
        } else {
            var slX = reader.readFloat();
            var slY = reader.readFloat();

            var smX = reader.readFloat();
            var smY = reader.readFloat();

            var oX = reader.readFloat();
            var oY = reader.readFloat();

            return new Transform(slX, slY, smX, smY, oX, oY);
        }
    }
}
