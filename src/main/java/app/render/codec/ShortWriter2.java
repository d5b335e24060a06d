/*
 * Writes a short: ValueConverter.castNonNull converts the Object to a primitive short, which
 * writeShort then writes for the short.class key.
 */
package app.render.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class ShortWriter2 extends SerializerRegistry.WriteCallback
{
    @Override public final void write(Object value, BinaryWriter writer)
    {
        short number = ValueConverter.castNonNull(value, short.class);
        writer.writeShort(number);
    }
}
