/*
 * Converts the value to a primitive boolean with ValueConverter.castNonNull and writes it as a
 * single boolean, with no presence flag.
 */
package app.render.codec;

import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class BooleanWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeBoolean(ValueConverter.castNonNull(value, Boolean.TYPE));
    }
}
