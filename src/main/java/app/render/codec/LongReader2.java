/*
 * Reads one 64-bit integer and returns it boxed; it is paired with LongWriter2 for long.class.
 */
package app.render.codec;

import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class LongReader2 extends SerializerRegistry.ReadCallback
{
    @Override public final Object read(BinaryReader reader)
    {
        return reader.readInt64();
    }
}
