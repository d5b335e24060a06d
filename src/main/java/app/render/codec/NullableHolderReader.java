/*
 * Reads a nullable app.draw.style Color2: a false flag yields null and nothing more is read, while
 * a true flag is followed by one ARGB integer.
 */
package app.render.codec;

import app.draw.style.Color2;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class NullableHolderReader extends SerializerRegistry.ReadCallback
{
    @Override public final Object read(BinaryReader reader)
    {
        boolean flag = reader.readBoolean();

        if (!flag)
        {
            return null;
        }

        int argb = reader.readInt32();

        return new Color2(argb);
    }
}
