/*
 * Writes a long as one 64-bit integer after converting the incoming Object with
 * ValueConverter.castNonNull; LongReader2 reads it back for long.class.
 */
package app.render.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class LongWriter2 extends SerializerRegistry.WriteCallback
{
    @Override public final void write(Object value, BinaryWriter writer)
    {
        long number = ValueConverter.castNonNull(value, long.class);
        writer.writeInt64(number);
    }
}
