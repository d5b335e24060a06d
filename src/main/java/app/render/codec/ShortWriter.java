/*
 * Converts the value to a primitive short with castNonNull and writes that one short, with no
 * presence flag.
 */
package app.render.codec;

import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class ShortWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeShort(ValueConverter.castNonNull(value, Short.TYPE));
    }
}
