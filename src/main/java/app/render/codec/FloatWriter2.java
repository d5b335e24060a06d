/*
 * Writes a value registered under Float.class: ValueConverter.castNonNull converts the Object to a
 * primitive float, and writeFloat then writes it.
 */
package app.render.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class FloatWriter2 extends SerializerRegistry.WriteCallback
{
    @Override public final void write(Object value, BinaryWriter writer)
    {
        float number = ValueConverter.castNonNull(value, float.class);
        writer.writeFloat(number);
    }
}
