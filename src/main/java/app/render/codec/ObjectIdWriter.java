package app.render.codec;

import app.draw.style.Color2;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

/**
 * Writes a presence flag, followed by the color value when the value is not null.
 */
final class ObjectIdWriter extends SerializerRegistry.WriteCallback
{
    @Override public final void write(Object value, BinaryWriter writer)
    {
        // The flag must be written first, because NullableHolderReader reads it to decide whether
        // an ARGB int follows.
        writer.writeBoolean(value != null);
        if (value == null)
        {
            return;
        }

        Color2 color = (Color2)value;
        writer.writeInt32(color.getArgb());
    }
}
