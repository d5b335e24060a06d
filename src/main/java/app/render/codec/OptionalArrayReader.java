/*
 * Reads a presence flag. When it is true, it reads a 32-bit length and then that many bytes;
 * otherwise it returns null, mirroring ByteArrayWriter.
 */
package app.render.codec;

import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class OptionalArrayReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        if (reader.readBoolean()) {
            return reader.readBytes(reader.readInt32());
        } else {
            return null;
        }
    }
}
