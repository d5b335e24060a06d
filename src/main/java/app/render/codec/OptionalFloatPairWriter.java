/*
 * Writes an app.imaging FloatSize as its isEmpty flag, then width and height as floats only when
 * the size is not empty.
 */
package app.render.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.FloatSize;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class OptionalFloatPairWriter extends SerializerRegistry.WriteCallback
{
    @Override public final void write(Object value, BinaryWriter writer)
    {
        FloatSize size = ValueConverter.castNonNull(value, FloatSize.class);

        boolean flag = size.isEmpty();
        writer.writeBoolean(flag);
        // For an empty size only the flag is written, a single true; a non-empty 2.5 by 4 size
        // gives false, 2.5, 4.
        if (flag)
        {
            return;
        }

        writer.writeFloat(size.getWidth());
        writer.writeFloat(size.getHeight());
    }
}
