/*
 * Writes a boolean: ValueConverter.castNonNull converts the untyped value to a primitive boolean,
 * which is then written with writeBoolean.
 */
package app.render.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class BooleanWriter2 extends SerializerRegistry.WriteCallback
{
    @Override public final void write(Object value, BinaryWriter writer)
    {
        boolean flag = ValueConverter.castNonNull(value, boolean.class);
        writer.writeBoolean(flag);
    }
}
