/*
 * Writes an optional Transform as a presence flag, then an identity flag, then, only for a
 * non-identity transform, six floats: M11, M12, M21, M22, Dx, Dy. NullableRecordReader undoes each
 * step in the same order.
 */
package app.render.codec;

import app.draw.style.Transform;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class NullableRecordWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }

        // A non-null value that is not a Transform throws ClassCastException here, after the
        // presence flag has already been written.
        var transform = (Transform) value;
        var isIdentity = transform.isIdentity();

        writer.writeBoolean(isIdentity);
        if (!isIdentity) {
            writer.writeFloat(transform.getM11());
            writer.writeFloat(transform.getM12());

            writer.writeFloat(transform.getM21());
            writer.writeFloat(transform.getM22());

            writer.writeFloat(transform.getDx());
            writer.writeFloat(transform.getDy());
        }
    }
}
