/*
 * Reads one boolean from the reader and returns it boxed as the result.
 */
package app.render.codec;

import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class BooleanReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        return reader.readBoolean();
    }
}
