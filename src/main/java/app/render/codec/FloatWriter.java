/*
 * Converts the value to a primitive float with castNonNull and writes that float alone, with no
 * presence flag.
 */
package app.render.codec;

import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class FloatWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeFloat(ValueConverter.castNonNull(value, Float.TYPE));
    }
}
