/*
 * Converts the value to a primitive double with castNonNull and writes it as one double, with no
 * flag before it.
 */
package app.render.codec;

import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class DoubleValueWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeDouble(ValueConverter.castNonNull(value, Double.TYPE));
    }
}
