/*
 * Reads one 32-bit integer as the value for the primitive int.class key, paired with
 * IntValueWriter.
 */
package app.render.codec;

import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class PlainIntReader extends SerializerRegistry.ReadCallback
{
    @Override public final Object read(BinaryReader reader)
    {
        return reader.readInt32();
    }
}
