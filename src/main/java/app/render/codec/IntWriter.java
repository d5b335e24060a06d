/*
 * Same layout as IntValueWriter, one 32-bit integer, but registered for the boxed Integer.class
 * key and paired with IntValueReader2.
 */
package app.render.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class IntWriter extends SerializerRegistry.WriteCallback
{
    @Override public final void write(Object value, BinaryWriter writer)
    {
        int number = ValueConverter.castNonNull(value, int.class);
        writer.writeInt32(number);
    }
}
