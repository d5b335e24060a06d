/*
 * Reads a presence flag and returns null when it is false; otherwise it reads and returns a
 * string, the layout StringWriter produces.
 */
package app.render.codec;

import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class OptionalStringReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        } else {
            return reader.readString();
        }
    }
}
