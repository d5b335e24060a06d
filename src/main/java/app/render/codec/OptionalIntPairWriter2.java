/*
 * Writes an app.imaging IntSize as its isEmpty flag followed, only when that flag is false, by
 * width and height as 32-bit integers; OptionalIntPairReader2 reads the same layout.
 */
package app.render.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.IntSize;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class OptionalIntPairWriter2 extends SerializerRegistry.WriteCallback
{
    @Override public final void write(Object value, BinaryWriter writer)
    {
        IntSize size = ValueConverter.castNonNull(value, IntSize.class);

        boolean flag = size.isEmpty();
        writer.writeBoolean(flag);
        // An empty size takes just the flag, a single true; a non-empty 640 by 480 size gives
        // false, 640, 480.
        if (flag)
        {
            return;
        }

        writer.writeInt32(size.getWidth());
        writer.writeInt32(size.getHeight());
    }
}
