/*
 * Reads a GUID value from the reader and returns it as the result.
 */
package app.render.codec;

import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class ColorReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        return reader.readGuid();
    }
}
