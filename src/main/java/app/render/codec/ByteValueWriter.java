/*
 * Converts the value to a primitive byte with ValueConverter.castNonNull and writes that single
 * byte; nothing marks presence.
 */
package app.render.codec;

import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class ByteValueWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        writer.writeByte(ValueConverter.castNonNull(obj, Byte.TYPE));
    }
}
