/*
 * Reads one float from the reader and returns it boxed, with no flag.
 */
package app.render.codec;

import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class FloatReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        return reader.readFloat();
    }
}
