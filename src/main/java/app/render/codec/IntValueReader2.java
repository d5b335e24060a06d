/*
 * Reads one 32-bit integer and returns it boxed; it is registered for Integer.class.
 */
package app.render.codec;

import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class IntValueReader2 extends SerializerRegistry.ReadCallback
{
    @Override public final Object read(BinaryReader reader)
    {
        return reader.readInt32();
    }
}
