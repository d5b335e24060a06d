/*
 * Writes an int as one 32-bit integer after ValueConverter.castNonNull converts the Object to a
 * primitive int; it is registered for the primitive int.class key.
 */
package app.render.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class IntValueWriter extends SerializerRegistry.WriteCallback
{
    @Override public final void write(Object value, BinaryWriter writer)
    {
        int number = ValueConverter.castNonNull(value, int.class);
        writer.writeInt32(number);
    }
}
