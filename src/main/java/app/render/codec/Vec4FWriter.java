package app.render.codec;

import app.imaging.FloatRect;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class Vec4FWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        var size = ValueConverter.castNonNull(value, FloatRect.class);
        // Writes four floats in this fixed order with no flag. Vec4FReader passes them to
        // FloatRect in the same order.
        writer.writeFloat(size.left());
        writer.writeFloat(size.top());
        writer.writeFloat(size.width());
        writer.writeFloat(size.height());
    }
}
