/*
 * Writes an optional byte array. Null gives a false flag; otherwise it writes a true flag, the
 * length as a 32-bit int and then the bytes, the layout OptionalArrayReader reads.
 */
package app.render.codec;

import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class ByteArrayWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        if (obj == null) {
            writer.writeBoolean(false);
            return;
        }

        writer.writeBoolean(true);

        var buffer = ValueConverter.<byte[]>castTo(obj, byte[].class);
        writer.writeInt32(buffer.length);
        writer.writeBytes(buffer);
    }
}
