/*
 * Converts the value to a primitive char with ValueConverter.castNonNull and writes that char
 * alone, without a presence flag.
 */
package app.render.codec;

import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class CharBoxWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeChar(ValueConverter.castNonNull(value, Character.TYPE));
    }
}
