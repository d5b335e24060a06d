/*
 * Reads one boolean from the stream and returns it, boxed, as the callback's result.
 */
package app.render.codec;

import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class BooleanReader2 extends SerializerRegistry.ReadCallback
{
    @Override public final Object read(BinaryReader reader)
    {
        return reader.readBoolean();
    }
}
