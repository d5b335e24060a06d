/*
 * Behaves like ByteValueWriter: it converts the value to a primitive byte with castNonNull and
 * writes that one byte, with no flag.
 */
package app.render.codec;

import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class ByteWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        writer.writeByte(ValueConverter.castNonNull(obj, Byte.TYPE));
    }
}
