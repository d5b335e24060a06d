/*
 * Writes an app.imaging Color2 as one 32-bit integer holding its ARGB value; unlike ObjectIdWriter
 * for app.draw.style.Color2, no presence flag is written.
 */
package app.render.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.Color2;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class IdWriter2 extends SerializerRegistry.WriteCallback
{
    @Override public final void write(Object value, BinaryWriter writer)
    {
        Color2 color = ValueConverter.castNonNull(value, Color2.class);
        writer.writeInt32(color.getArgbValue());
    }
}
